/*
 * Creates and lists Story records that belong to a parent Statement, through StoryRepository and
 * StatementRepository. Both public methods first resolve the parent with findByIdAndActive and
 * throw a RuntimeException carrying the id when it is absent, so neither works on a statement that
 * this lookup cannot find. New stories have absent text fields defaulted to "Tidak ada" and an
 * absent timestamp set from the clock, and responses repeat the parent's id, title and code.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.service;

import com.ixnelio.wbs_api_jatowujbiiqb.dto.StoryRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.StoryResponseDto;
import com.ixnelio.wbs_api_jatowujbiiqb.entity.Statement;
import com.ixnelio.wbs_api_jatowujbiiqb.entity.Story;
import com.ixnelio.wbs_api_jatowujbiiqb.repository.StatementRepository;
import com.ixnelio.wbs_api_jatowujbiiqb.repository.StoryRepository;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class StoryService {
    
    @Autowired
    private StoryRepository storyRepository;
    
    @Autowired
    private StatementRepository statementRepository;
    
    /**
     * The parent must be found first; its entity is attached to the new story, and the exception
     * prevents any save when it is missing.
     */
    public StoryResponseDto createStory(StoryRequestDto requestDto) {
        Statement statement = statementRepository.findByIdAndActive(requestDto.getStatementId())
                .orElseThrow(() -> new RuntimeException("Statement not found with ID: " + requestDto.getStatementId()));
        
        Story story = mapToEntity(requestDto, statement);
        Story savedStory = storyRepository.save(story);
        return mapToResponseDto(savedStory);
    }
    
    /**
     * The lookup result is thrown away and is used only as an existence check, so an unknown
     * statement id raises an error instead of yielding an empty list.
     */
    public List<StoryResponseDto> getStoriesByStatementId(UUID statementId) {
        statementRepository.findByIdAndActive(statementId)
                .orElseThrow(() -> new RuntimeException("Statement not found with ID: " + statementId));
        
        // An existing statement with no stories gives an empty list.
        List<Story> stories = storyRepository.findByStatementId(statementId);
        return stories.stream()
                .map(this::mapToResponseDto)
                .collect(Collectors.toList());
    }

    private Story mapToEntity(StoryRequestDto dto, Statement statement) {
        Story story = new Story();
        story.setAction(dto.getAction() != null ? dto.getAction() : "Tidak ada");
        story.setActor(dto.getActor() != null ? dto.getActor() : "Tidak ada");
        // The default is the current local time in the JVM's default zone, as text on a 24-hour
        // clock in the yyyy-MM-dd HH:mm:ss pattern; a timestamp in the request is stored as given,
        // with no format check.
        story.setTimestamp(dto.getTimestamp() != null ? dto.getTimestamp() : LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        story.setNote(dto.getNote() != null ? dto.getNote() : "Tidak ada");
        // A Story's information is a string, so it takes the placeholder, unlike a Statement's
        // map.
        story.setInformation(dto.getInformation() != null ? dto.getInformation() : "Tidak ada");
        story.setCode(dto.getCode() != null ? dto.getCode() : "Tidak ada");
        story.setItem(dto.getItem() != null ? dto.getItem() : "Tidak ada");
        story.setStatus(dto.getStatus() != null ? dto.getStatus() : "Tidak ada");
        story.setCreatedBy(dto.getCreatedBy()); // Bisa null
        story.setStatement(statement);
        return story;
    }

    private StoryResponseDto mapToResponseDto(Story story) {
        StoryResponseDto dto = new StoryResponseDto();
        dto.setId(story.getId());
        dto.setAction(story.getAction());
        dto.setActor(story.getActor());
        dto.setTimestamp(story.getTimestamp());
        dto.setNote(story.getNote());
        dto.setInformation(story.getInformation());
        dto.setCode(story.getCode());
        dto.setItem(story.getItem());
        dto.setCreatedAt(story.getCreatedAt());
        dto.setUpdatedAt(story.getUpdatedAt());
        dto.setIsActived(story.getIsActived());
        dto.setIsDeleted(story.getIsDeleted());
        dto.setStatus(story.getStatus());
        dto.setCreatedBy(story.getCreatedBy());
        // With no linked statement, the statement id, title and code are left unset in the
        // response instead of raising an error.
        if (story.getStatement() != null) {
            dto.setStatementId(story.getStatement().getId());
            dto.setStatementTitle(story.getStatement().getTitle());
            dto.setStatementCode(story.getStatement().getCode());
        }
        return dto;
    }
}
