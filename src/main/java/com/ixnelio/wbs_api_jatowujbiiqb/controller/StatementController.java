/*
 * Exposes statement operations over HTTP under one base path and wraps each StatementService
 * result in an ApiResponse inside a ResponseEntity. Each handler calls the service inside a try
 * block and maps a found or created result to 200 or 201. Where a lookup can miss, an empty
 * Optional maps to 404, and any exception raised inside the block maps to 500 with its message
 * appended. The multipart handler first writes the uploaded file to a configured directory under a
 * random name. It then passes the stored name, content type, size, path and original name to the
 * service along with the form fields. The controller keeps no state beyond the injected service
 * and the directory setting.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.controller;

import com.ixnelio.wbs_api_jatowujbiiqb.dto.ApiResponse;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.MinimalStatementRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.StatementRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.StatementResponseDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.StatementWithEvidenceRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.StatementWithEvidenceResponseDto;
import com.ixnelio.wbs_api_jatowujbiiqb.service.StatementService;

import jakarta.validation.Valid;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/YpyL34zfRF")
@Validated
public class StatementController {

    @Autowired
    private StatementService statementService;

    /**
     * Root directory for uploaded evidence files. It falls back to uploads/statements when the
     * property is unset, and Paths.get resolves a relative value against the process working
     * directory.
     */
    @Value("${file.upload.directory:uploads/statements}")
    private String uploadDirectory;

    /**
     * POST /api/YpyL34zfRF - Create a new statement (JSON)
     */
    @PostMapping
    public ResponseEntity<ApiResponse<StatementResponseDto>> createStatement(@Valid @RequestBody StatementRequestDto requestDto) {
        // Bean validation on the body runs before this method is entered, so Spring rejects
        // invalid input before it reaches this try block or its 500 mapping.
        try {
            StatementResponseDto createdStatement = statementService.createStatement(requestDto);
            return ResponseEntity.status(HttpStatus.CREATED)
                    .body(ApiResponse.success("Statement created successfully", createdStatement));
        } catch (Exception e) {
            // Any exception from the service, checked or unchecked, becomes a 500 whose body
            // carries the exception message, so expected and unexpected failures share one status.
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to create statement: " + e.getMessage()));
        }
    }

    /**
     * POST /api/YpyL34zfRF/minimal - Create a minimal statement
     */
    @PostMapping("/minimal")
    public ResponseEntity<ApiResponse<StatementResponseDto>> createMinimalStatement(@Valid @RequestBody MinimalStatementRequestDto requestDto) {
        try {
            // Same flow as createStatement but with the reduced request type. Validation failures
            // likewise never reach the catch below.
            StatementResponseDto createdStatement = statementService.createMinimalStatement(requestDto);
            return ResponseEntity.status(HttpStatus.CREATED)
                    .body(ApiResponse.success("Minimal statement created successfully", createdStatement));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to create minimal statement: " + e.getMessage()));
        }
    }

    /**
     * GET /api/YpyL34zfRF/:id - Get statement by ID
     */
    @GetMapping("/{id}")
    public ResponseEntity<ApiResponse<StatementResponseDto>> getStatementById(@PathVariable UUID id) {
        // Spring converts the UUID path segment before this method runs, so a malformed id fails
        // outside this try block instead of producing the 404 below.
        try {
            Optional<StatementResponseDto> statement = statementService.getStatementById(id);
            if (statement.isPresent()) {
                return ResponseEntity.ok(ApiResponse.success("Statement found", statement.get()));
            } else {
                // An empty Optional becomes a 404 whose body holds only the error message and no
                // data.
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Statement not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve statement: " + e.getMessage()));
        }
    }

    /**
     * PUT /api/YpyL34zfRF/:id - Update statement by ID
     */
    @PutMapping("/{id}")
    public ResponseEntity<ApiResponse<StatementResponseDto>> updateStatement(
            @PathVariable UUID id, 
            @Valid @RequestBody StatementRequestDto requestDto) {
        try {
            // The service signals an unknown id with an empty Optional, which becomes a 404 here;
            // this method does not create a record for that id.
            Optional<StatementResponseDto> updatedStatement = statementService.updateStatement(id, requestDto);
            if (updatedStatement.isPresent()) {
                return ResponseEntity.ok(ApiResponse.success("Statement updated successfully", updatedStatement.get()));
            } else {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Statement not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to update statement: " + e.getMessage()));
        }
    }

    /**
     * GET /api/YpyL34zfRF/first-by-item - Get first statement by item=Ada (returns array)
     */
    @GetMapping("/first-by-item")
    public ResponseEntity<ApiResponse<List<StatementResponseDto>>> getFirstStatementByItem() {
        try {
            // The item value is fixed to Ada, and no request parameter can change it.
            Optional<StatementResponseDto> statement = statementService.getFirstStatementByItem("Ada");
            if (statement.isPresent()) {
                // The result is wrapped in a one-element list so that the found branch and the
                // created branch return the same array-shaped payload.
                List<StatementResponseDto> resultArray = Collections.singletonList(statement.get());
                return ResponseEntity.ok(ApiResponse.success("First statement with item='Ada' found", resultArray));
            } else {
                // Create minimal statement if none exists
                MinimalStatementRequestDto minimalRequest = new MinimalStatementRequestDto();
                // Only title and item are set on the fallback request. Every other field keeps
                // whatever value the DTO gives it by default.
                minimalRequest.setTitle("Auto-generated Statement");
                minimalRequest.setItem("Ada");
                
                StatementResponseDto createdStatement = statementService.createMinimalStatement(minimalRequest);
                List<StatementResponseDto> resultArray = Collections.singletonList(createdStatement);
                // The newly created statement goes back in the same one-element list, and status
                // 201 rather than 200 tells the caller that nothing was found and one was created.
                return ResponseEntity.status(HttpStatus.CREATED)
                        .body(ApiResponse.success("No statement found, minimal statement created automatically", resultArray));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve/create statement: " + e.getMessage()));
        }
    }

    /**
     * Additional endpoint: GET /api/YpyL34zfRF/search/code/:code - Get statement by code
     */
    @GetMapping("/search/code/{code}")
    public ResponseEntity<ApiResponse<StatementResponseDto>> getStatementByCode(@PathVariable String code) {
        try {
            // The code is passed through exactly as it appears in the path, and the service result
            // decides between 200 and 404.
            Optional<StatementResponseDto> statement = statementService.getStatementByCode(code);
            if (statement.isPresent()) {
                return ResponseEntity.ok(ApiResponse.success("Statement found", statement.get()));
            } else {
                // The requested code is echoed inside quotes in the not-found message.
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Statement with code '" + code + "' not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to search statement by code: " + e.getMessage()));
        }
    }

    /**
     * POST /api/YpyL34zfRF/with-evidence - Create a statement with evidence (file upload + form fields)
     * This endpoint accepts both the statement data and evidence file in one request
     */
    @PostMapping(value = "/with-evidence", consumes = "multipart/form-data")
    public ResponseEntity<ApiResponse<StatementWithEvidenceResponseDto>> createStatementWithEvidence(
            @RequestParam("file") MultipartFile file,
            @RequestParam("title") String title,
            @RequestParam("reportId") UUID reportId,
            @RequestParam(value = "item", required = false) String item,
            @RequestParam(value = "category", required = false) String category,
            @RequestParam(value = "description", required = false) String description,
            @RequestParam(value = "status", defaultValue = "Active") String status,
            @RequestParam(value = "priority", required = false) String priority,
            @RequestParam(value = "evidenceDescription", required = false) String evidenceDescription,
            @RequestParam(value = "evidenceItem", required = false) String evidenceItem,
            @RequestParam(value = "evidenceStatus", defaultValue = "Active") String evidenceStatus) {
        
        // Parameters are bound before the body runs. A missing file, title or reportId, or a
        // reportId that is not a UUID, is rejected by Spring without reaching this try block.
        // status and evidenceStatus default to Active when omitted.
        try {
            // Validate file
            if (file.isEmpty()) {
                // A file part that is present but empty is refused here, before anything is
                // written to disk.
                return ResponseEntity.status(HttpStatus.BAD_REQUEST)
                        .body(ApiResponse.error("File is required"));
            }

            // Create upload directory if it doesn't exist
            Path uploadPath = Paths.get(uploadDirectory);
            // createDirectories also builds any missing parent directories. The existence check
            // only skips the call when the directory is already there.
            if (!Files.exists(uploadPath)) {
                Files.createDirectories(uploadPath);
            }

            // Generate unique filename
            String originalFilename = file.getOriginalFilename();
            // The client-supplied name is used only for its extension and as a value passed to the
            // service. The stored file is never named after it.
            String fileExtension = "";
            // The extension starts at the last dot and includes it: report.final.pdf gives .pdf. A
            // null name or a name without a dot gives an empty extension.
            if (originalFilename != null && originalFilename.contains(".")) {
                fileExtension = originalFilename.substring(originalFilename.lastIndexOf("."));
            }
            // A random UUID keeps stored names distinct even when two uploads share an original
            // filename.
            String uniqueFilename = UUID.randomUUID().toString() + fileExtension;

            // Save file to disk
            Path filePath = uploadPath.resolve(uniqueFilename);
            // try-with-resources closes the upload stream even when the copy fails.
            try (InputStream inputStream = file.getInputStream()) {
                // Without options, Files.copy throws if the target already exists. That
                // IOException is handled below as an upload failure.
                Files.copy(inputStream, filePath);
            }

            // Prepare statement request
            StatementWithEvidenceRequestDto requestDto = new StatementWithEvidenceRequestDto();
            // Optional form fields that were omitted arrive as null and are stored on the DTO as
            // null.
            requestDto.setTitle(title);
            requestDto.setItem(item);
            requestDto.setCategory(category);
            requestDto.setDescription(description);
            requestDto.setStatus(status);
            requestDto.setPriority(priority);
            requestDto.setReportId(reportId);
            requestDto.setEvidenceDescription(evidenceDescription);
            requestDto.setEvidenceItem(evidenceItem);
            requestDto.setEvidenceStatus(evidenceStatus);

            // Create statement with evidence
            StatementWithEvidenceResponseDto result = statementService.createStatementWithEvidence(
                requestDto,
                uniqueFilename,
                file.getContentType(),
                String.valueOf(file.getSize()),
                filePath.toString(),
                originalFilename
            );

            // The file is written before the service call so that its generated name and final
            // path can be handed to the service. The result type pairs a statement with an
            // evidence record.
            return ResponseEntity.status(HttpStatus.CREATED)
                    .body(ApiResponse.success("Statement with evidence created successfully", result));

        } catch (IOException e) {
            // IOException covers creating the directory, opening the upload stream and copying the
            // file, and is reported with an upload-specific message.
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to upload file: " + e.getMessage()));
        } catch (Exception e) {
            // Any other failure, including one from the service call, is reported as a failure to
            // create the statement with evidence.
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to create statement with evidence: " + e.getMessage()));
        }
    }
}
