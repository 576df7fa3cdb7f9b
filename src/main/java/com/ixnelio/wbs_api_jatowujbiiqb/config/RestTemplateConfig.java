package com.ixnelio.wbs_api_jatowujbiiqb.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * One shared RestTemplate with default settings; timeouts or converters would be set here.
 */
@Configuration
public class RestTemplateConfig {

    /**
     * Create a RestTemplate bean for making HTTP requests
     */
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
