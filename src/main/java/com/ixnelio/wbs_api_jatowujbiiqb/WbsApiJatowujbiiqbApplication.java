/*
 * Starts the Spring Boot application, which scans this package and its subpackages for
 * controllers, configuration and repositories.
 */
package com.ixnelio.wbs_api_jatowujbiiqb;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class WbsApiJatowujbiiqbApplication {

	public static void main(String[] args) {
		SpringApplication.run(WbsApiJatowujbiiqbApplication.class, args);
	}

}
