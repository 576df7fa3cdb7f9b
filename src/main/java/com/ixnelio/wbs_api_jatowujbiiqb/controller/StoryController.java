/*
 * Exposes two story routes under /api/stories: one adds a story tied to a statement and answers
 * 201, the other lists a statement's stories. Both pass the request straight to StoryService, wrap
 * the result in an ApiResponse, and map any exception raised inside the handler to 500 with its
 * message. Neither route has a 404 branch.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.controller;

import com.ixnelio.wbs_api_jatowujbiiqb.dto.ApiResponse;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.StoryRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.StoryResponseDto;
import com.ixnelio.wbs_api_jatowujbiiqb.service.StoryService;

import jakarta.validation.Valid;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/stories")
@Validated
public class StoryController {

    /**
     * Spring sets this by field injection after construction. Without the container it stays null,
     * and both handlers would answer 500.
     */
    @Autowired
    private StoryService storyService;

    /**
     * POST /api/stories - Add a story to the statement named by statementId
     */
    @PostMapping
    public ResponseEntity<ApiResponse<StoryResponseDto>> createStory(@Valid @RequestBody StoryRequestDto requestDto) {
        // An unknown statement id makes the service throw, which answers 500 below.
        try {
            StoryResponseDto createdStory = storyService.createStory(requestDto);
            return ResponseEntity.status(HttpStatus.CREATED)
                    .body(ApiResponse.success("Story created successfully", createdStory));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to create story: " + e.getMessage()));
        }
    }

    /**
     * GET /api/stories/statement/:statementId - Get a statement's stories, newest first
     */
    @GetMapping("/statement/{statementId}")
    public ResponseEntity<ApiResponse<List<StoryResponseDto>>> getStoriesByStatementId(@PathVariable UUID statementId) {
        try {
            // With no 404 branch here, any list the service returns, an empty one included,
            // answers 200. A statementId that is not a UUID is refused before this call.
            List<StoryResponseDto> stories = storyService.getStoriesByStatementId(statementId);
            return ResponseEntity.ok(ApiResponse.success("Stories retrieved successfully", stories));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve stories: " + e.getMessage()));
        }
    }
}
