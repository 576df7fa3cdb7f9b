/*
 * Drives the evidence HTTP endpoints end to end through MockMvc against a full application
 * context. It checks creation from JSON and from multipart upload, lookups by id and code, paged
 * and per-report listings, keyword search, partial update, delete and status toggling. Statements
 * and reports are first made through their own create endpoints, and the helpers return the id
 * read from each 201 reply. All tests share one database, so each builds its own rows, uses random
 * UUIDs for unknown ids and unique keywords, and compares repository counts before and after
 * rather than absolute totals.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ixnelio.wbs_api_jatowujbiiqb.repository.EvidenceRepository;
import com.jayway.jsonpath.JsonPath;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class EvidenceControllerTest {

    static final String BASE = "/api/evidences";

    /**
     * Static, so one directory serves every test in the class and can be handed to the context
     * through the property below; stored uploads are looked for here.
     */
    @TempDir
    static Path uploads;

    /**
     * Points the upload directory property at the temporary directory; the lambda reads the field
     * only when the property is looked up.
     */
    @DynamicPropertySource
    static void uploadDirectory(DynamicPropertyRegistry registry) {
        registry.add("file.upload.directory", () -> uploads.toString());
    }

    @Autowired
    MockMvc mvc;

    @Autowired
    EvidenceRepository evidenceRepository;

    /**
     * Posts JSON to the given path, fails the test unless the reply is 201, and returns the id
     * from data.id of the response envelope; the statement, report and evidence helpers all go
     * through it.
     */
    String create(String path, String json) throws Exception {
        String body = mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(status().isCreated())
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data.id");
    }

    /**
     * Makes a fresh statement with only a title, through the statement create endpoint, and
     * returns its id.
     */
    String statement() throws Exception {
        return create("/api/YpyL34zfRF", "{\"title\":\"Pernyataan\"}");
    }

    /**
     * Makes a fresh report named Laporan; the first test expects this name echoed back as
     * reportName.
     */
    String report() throws Exception {
        return create("/api/reports", "{\"name\":\"Laporan\"}");
    }

    /**
     * Builds the evidence JSON by string concatenation, so the description must not contain quotes
     * or backslashes; filename is always foto.jpg, which the update test relies on to see it kept.
     */
    String evidence(String statementId, String reportId, String description) throws Exception {
        return create(BASE, "{\"statementId\":\"" + statementId + "\",\"reportId\":\"" + reportId
                + "\",\"filename\":\"foto.jpg\",\"description\":\"" + description + "\"}");
    }

    /**
     * The reply must echo both links, the report's name and a generated code, and the freshly made
     * report's evidenceCount must then read 1.
     */
    @Test
    void createFromJsonCountsInReportAndUnknownStatementIs404() throws Exception {
        String statementId = statement();
        String reportId = report();
        mvc.perform(post(BASE).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"statementId\":\"" + statementId + "\",\"reportId\":\"" + reportId + "\",\"filename\":\"foto.jpg\"}"))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.filename").value("foto.jpg"))
                .andExpect(jsonPath("$.data.statementId").value(statementId))
                .andExpect(jsonPath("$.data.reportId").value(reportId))
                .andExpect(jsonPath("$.data.reportName").value("Laporan"))
                .andExpect(jsonPath("$.data.code").isNotEmpty());
        mvc.perform(get("/api/reports/" + reportId)).andExpect(jsonPath("$.data.evidenceCount").value(1));

        // A random statement id and a body with no statementId at all must both give 404, and the
        // row count taken here must not change, so neither failed request leaves a row behind.
        long before = evidenceRepository.count();
        mvc.perform(post(BASE).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"statementId\":\"" + UUID.randomUUID() + "\",\"filename\":\"x.jpg\"}"))
                .andExpect(status().isNotFound());
        mvc.perform(post(BASE).contentType(MediaType.APPLICATION_JSON).content("{\"filename\":\"x.jpg\"}"))
                .andExpect(status().isNotFound());
        assertThat(evidenceRepository.count()).isEqualTo(before);
    }

    @Test
    void uploadStoresFileUnderNewNameKeepingExtensionAndOriginalName() throws Exception {
        // The original name has two dots and the content is six bytes, so the reply should give
        // sizeFile as the string 6 and keep the full original name.
        MockMultipartFile file = new MockMultipartFile("file", "bukti.lubang.jpg", "image/jpeg", "gambar".getBytes());
        String body = mvc.perform(multipart(BASE + "/upload").file(file)
                        .param("statementId", statement()).param("description", "Lubang"))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.originalFilename").value("bukti.lubang.jpg"))
                .andExpect(jsonPath("$.data.typeFile").value("image/jpeg"))
                .andExpect(jsonPath("$.data.sizeFile").value("6"))
                .andExpect(jsonPath("$.data.description").value("Lubang"))
                .andReturn().getResponse().getContentAsString();
        String filename = JsonPath.read(body, "$.data.filename");
        // The stored name must differ from the original yet still end in its last extension, .jpg.
        assertThat(filename).endsWith(".jpg").isNotEqualTo("bukti.lubang.jpg");
        // filePath in the reply must be the new name resolved inside the temporary directory, and
        // the file there must hold exactly the uploaded bytes.
        Path stored = Path.of((String) JsonPath.read(body, "$.data.filePath"));
        assertThat(stored).isEqualTo(uploads.resolve(filename));
        assertThat(Files.readString(stored)).isEqualTo("gambar");

        // Counting files before a failed upload shows that an unknown statement gives 404 without
        // writing anything to the directory.
        long files = Files.list(uploads).count();
        mvc.perform(multipart(BASE + "/upload").file(file).param("statementId", UUID.randomUUID().toString()))
                .andExpect(status().isNotFound());
        assertThat(Files.list(uploads).count()).isEqualTo(files);
    }

    @Test
    void readByIdCodeAndThePage() throws Exception {
        // One evidence on a fresh statement and report, with a description to recognise it on
        // read.
        String id = evidence(statement(), report(), "Bacaan");
        String body = mvc.perform(get(BASE + "/" + id))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.description").value("Bacaan"))
                .andReturn().getResponse().getContentAsString();
        // The code generated on creation is read from the first reply and must lead back to the
        // same id.
        mvc.perform(get(BASE + "/code/" + JsonPath.read(body, "$.data.code")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.id").value(id));
        // A page size of 1000 is asked for because other tests add rows to the same database; the
        // filter only checks that this row appears somewhere in the page.
        mvc.perform(get(BASE).param("size", "1000"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.content[?(@.id == '" + id + "')]").exists());
        // A random UUID serves as both an unknown id and an unknown code, and each must give 404.
        mvc.perform(get(BASE + "/" + UUID.randomUUID())).andExpect(status().isNotFound());
        mvc.perform(get(BASE + "/code/" + UUID.randomUUID())).andExpect(status().isNotFound());
    }

    @Test
    void listsByReportAndKeyword() throws Exception {
        String reportId = report();
        String keyword = UUID.randomUUID().toString();
        String id = evidence(statement(), reportId, "Bukti " + keyword);
        // A second evidence in a different report, whose description lacks the keyword, must stay
        // out of both the report listing and the search.
        evidence(statement(), report(), "Lain");
        mvc.perform(get(BASE + "/report/" + reportId))
                .andExpect(jsonPath("$.data.totalElements").value(1))
                .andExpect(jsonPath("$.data.content[0].id").value(id));
        // The /all variant returns a plain array rather than a page, hence length() instead of
        // totalElements.
        mvc.perform(get(BASE + "/report/" + reportId + "/all"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].id").value(id));
        // The keyword is a random UUID sent in upper case but stored in lower case, so exactly one
        // match shows the search ignores case.
        mvc.perform(get(BASE + "/search").param("keyword", keyword.toUpperCase()))
                .andExpect(jsonPath("$.data.totalElements").value(1))
                .andExpect(jsonPath("$.data.content[0].id").value(id));
    }

    @Test
    void updateChangesFieldsAndReport() throws Exception {
        String id = evidence(statement(), report(), "Lama");
        String otherReport = report();
        // Only description and reportId are sent; filename must stay foto.jpg, so fields left out
        // of the body keep their values.
        mvc.perform(put(BASE + "/" + id).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"description\":\"Baru\",\"reportId\":\"" + otherReport + "\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.description").value("Baru"))
                .andExpect(jsonPath("$.data.filename").value("foto.jpg"))
                .andExpect(jsonPath("$.data.reportId").value(otherReport));
        mvc.perform(put(BASE + "/" + UUID.randomUUID()).contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(status().isNotFound());
        // an unknown report refuses the whole update, the other fields included
        mvc.perform(put(BASE + "/" + id).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"description\":\"Lain\",\"reportId\":\"" + UUID.randomUUID() + "\"}"))
                .andExpect(status().isNotFound());
        // Reading the description back confirms the refused update above changed nothing.
        mvc.perform(get(BASE + "/" + id)).andExpect(jsonPath("$.data.description").value("Baru"));
    }

    @Test
    void deletedEvidenceIsGoneFromReadsListsAndCount() throws Exception {
        String reportId = report();
        String id = evidence(statement(), reportId, "Hapus");
        // After the delete the row must vanish from reads by id, from the report's full list and
        // from its evidenceCount, and a second delete must give 404 like an unknown id.
        mvc.perform(delete(BASE + "/" + id)).andExpect(status().isOk());
        mvc.perform(get(BASE + "/" + id)).andExpect(status().isNotFound());
        mvc.perform(get(BASE + "/report/" + reportId + "/all")).andExpect(jsonPath("$.data.length()").value(0));
        mvc.perform(get("/api/reports/" + reportId)).andExpect(jsonPath("$.data.evidenceCount").value(0));
        mvc.perform(delete(BASE + "/" + id)).andExpect(status().isNotFound());
    }

    @Test
    void toggleTwiceMakesEvidenceActiveAgain() throws Exception {
        String id = evidence(statement(), report(), "Bolak");
        // Toggling once makes the evidence inactive, which hides it from the read by id, yet the
        // toggle endpoint still finds it and turns it back to active; an unknown id gives 404.
        mvc.perform(patch(BASE + "/" + id + "/toggle-status")).andExpect(jsonPath("$.data.isActived").value(false));
        mvc.perform(get(BASE + "/" + id)).andExpect(status().isNotFound());
        mvc.perform(patch(BASE + "/" + id + "/toggle-status")).andExpect(jsonPath("$.data.isActived").value(true));
        mvc.perform(patch(BASE + "/" + UUID.randomUUID() + "/toggle-status")).andExpect(status().isNotFound());
    }
}
