/*
 * Checks the story endpoints through MockMvc on a full application context. It covers adding a
 * story to a statement with its defaults filled in, listing a statement's stories newest first,
 * and the failures for an unknown statement. Each test first creates a statement with title
 * Kronologi and code KR-1 through the statement endpoint, and stories point to it by statementId.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.matchesPattern;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ixnelio.wbs_api_jatowujbiiqb.repository.StoryRepository;
import com.jayway.jsonpath.JsonPath;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class StoryControllerTest {

    static final String BASE = "/api/stories";

    @Autowired
    MockMvc mvc;

    @Autowired
    StoryRepository storyRepository;

    /**
     * Returns the id of a new statement whose title and code are later expected to be copied into
     * each story; the reply status is not checked here.
     */
    String statement() throws Exception {
        String body = mvc.perform(post("/api/YpyL34zfRF").contentType(MediaType.APPLICATION_JSON).content("{\"title\":\"Kronologi\",\"code\":\"KR-1\"}"))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data.id");
    }

    /**
     * Returns the ResultActions without expectations so each test chooses its own.
     */
    ResultActions addStory(String json) throws Exception {
        return mvc.perform(post(BASE).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    @Test
    void addStoryFillsDefaults() throws Exception {
        String statementId = statement();
        // Only statementId and action are sent; actor and note default to Tidak ada, timestamp is
        // filled in as date and time to the second, and the statement's title and code are copied
        // in.
        addStory("{\"statementId\":\"" + statementId + "\",\"action\":\"Dilaporkan\"}")
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.action").value("Dilaporkan"))
                .andExpect(jsonPath("$.data.actor").value("Tidak ada"))
                .andExpect(jsonPath("$.data.note").value("Tidak ada"))
                .andExpect(jsonPath("$.data.timestamp").value(matchesPattern("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")))
                .andExpect(jsonPath("$.data.statementId").value(statementId))
                .andExpect(jsonPath("$.data.statementTitle").value("Kronologi"))
                .andExpect(jsonPath("$.data.statementCode").value("KR-1"));
    }

    @Test
    void listIsNewestFirst() throws Exception {
        String statementId = statement();
        // The first story carries a fixed timestamp, the second gets the default, and the pause
        // keeps their creation apart; the list must put the second first and return the first's
        // timestamp exactly as sent.
        addStory("{\"statementId\":\"" + statementId + "\",\"action\":\"Pertama\",\"timestamp\":\"2026-01-01 08:00:00\"}");
        Thread.sleep(5);
        addStory("{\"statementId\":\"" + statementId + "\",\"action\":\"Kedua\"}");
        mvc.perform(get(BASE + "/statement/" + statementId))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].action").value("Kedua"))
                .andExpect(jsonPath("$.data[1].action").value("Pertama"))
                .andExpect(jsonPath("$.data[1].timestamp").value("2026-01-01 08:00:00"));
    }

    @Test
    void unknownStatementFailsAndStoresNothing() throws Exception {
        long before = storyRepository.count();
        String unknown = UUID.randomUUID().toString();
        // An unknown statement gives 500 with the not-found message wrapped after Failed to create
        // story:, listing its stories also gives 500, and the count taken before shows nothing was
        // saved.
        addStory("{\"statementId\":\"" + unknown + "\",\"action\":\"Hilang\"}")
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.message").value("Failed to create story: Statement not found with ID: " + unknown));
        mvc.perform(get(BASE + "/statement/" + unknown))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.success").value(false));
        assertThat(storyRepository.count()).isEqualTo(before);
    }
}
