/*
 * Tests the statement endpoints under BASE through MockMvc on a full application context, covering
 * JSON and minimal creation, reads, partial update, code search, first-by-item and the multipart
 * with-evidence flow. That flow stores the uploaded file in a per-class temporary directory, saves
 * the statement and then posts an evidence record to a separate evidence service through the
 * application's RestTemplate bean. Each with-evidence test binds MockRestServiceServer to that
 * bean so the outgoing POST is captured and answered locally, and verify confirms it was sent.
 * Repository counts taken before failing requests show that no statement is kept when the flow
 * fails.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withServerError;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ixnelio.wbs_api_jatowujbiiqb.repository.StatementRepository;
import com.jayway.jsonpath.JsonPath;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.mock.http.client.MockClientHttpRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class StatementControllerTest {

    static final String BASE = "/api/YpyL34zfRF";

    /**
     * Address the application posts evidence to; the mock server matches only requests sent to
     * exactly this URL.
     */
    static final String EVIDENCE_API = "http://localhost:8082/api/evidences";

    /**
     * One temporary directory for the class; the property below points uploads at it so stored
     * files can be checked on disk.
     */
    @TempDir
    static Path uploads;

    @DynamicPropertySource
    static void uploadDirectory(DynamicPropertyRegistry registry) {
        registry.add("file.upload.directory", () -> uploads.toString());
    }

    @Autowired
    MockMvc mvc;

    /**
     * The application's RestTemplate bean; binding MockRestServiceServer to it replaces its HTTP
     * layer, so calls to the evidence service are answered inside the test.
     */
    @Autowired
    RestTemplate restTemplate;

    @Autowired
    StatementRepository statementRepository;

    /**
     * Posts JSON to BASE, requires 201 and returns data.id.
     */
    String create(String json) throws Exception {
        String body = mvc.perform(post(BASE).contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(status().isCreated())
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data.id");
    }

    @Test
    void createStoresAbsentFieldsAsTidakAda() throws Exception {
        // Only title and priority are sent; reporter and code must come back as the literal Tidak
        // ada, and a new statement starts active and not deleted.
        mvc.perform(post(BASE).contentType(MediaType.APPLICATION_JSON).content("{\"title\":\"Jalan rusak\",\"priority\":\"Tinggi\"}"))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.title").value("Jalan rusak"))
                .andExpect(jsonPath("$.data.priority").value("Tinggi"))
                .andExpect(jsonPath("$.data.reporter").value("Tidak ada"))
                .andExpect(jsonPath("$.data.code").value("Tidak ada"))
                .andExpect(jsonPath("$.data.isActived").value(true))
                .andExpect(jsonPath("$.data.isDeleted").value(false));
    }

    @Test
    void createMinimal() throws Exception {
        // The minimal endpoint takes only title and item and must still assign an id.
        mvc.perform(post(BASE + "/minimal").contentType(MediaType.APPLICATION_JSON).content("{\"title\":\"Singkat\",\"item\":\"Barang\"}"))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.title").value("Singkat"))
                .andExpect(jsonPath("$.data.item").value("Barang"))
                .andExpect(jsonPath("$.data.id").isNotEmpty());
    }

    @Test
    void getByIdReturnsInformationAsSentAndUnknownIdIs404() throws Exception {
        // information holds a nested object, a negative decimal and an array mixing a string with
        // an object, and the read must return each of them unchanged.
        String id = create("{\"title\":\"Info\",\"information\":{\"rt\":5,\"geo\":{\"lat\":-6.2,\"tags\":[\"a\",{\"b\":true}]}}}");
        mvc.perform(get(BASE + "/" + id))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.title").value("Info"))
                .andExpect(jsonPath("$.data.information.rt").value(5))
                .andExpect(jsonPath("$.data.information.geo.lat").value(-6.2))
                .andExpect(jsonPath("$.data.information.geo.tags[0]").value("a"))
                .andExpect(jsonPath("$.data.information.geo.tags[1].b").value(true));
        // A missing id gives 404 with success false in the same envelope used for successes.
        mvc.perform(get(BASE + "/" + UUID.randomUUID()))
                .andExpect(status().isNotFound())
                .andExpect(jsonPath("$.success").value(false));
    }

    @Test
    void updateIsPartialAndUnknownIdIs404() throws Exception {
        String id = create("{\"title\":\"Lama\",\"reporter\":\"Sari\",\"category\":\"Jalan\"}");
        // Only title is sent; the following read must still show the reporter and category given
        // at creation.
        mvc.perform(put(BASE + "/" + id).contentType(MediaType.APPLICATION_JSON).content("{\"title\":\"Baru\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.title").value("Baru"));
        mvc.perform(get(BASE + "/" + id))
                .andExpect(jsonPath("$.data.title").value("Baru"))
                .andExpect(jsonPath("$.data.reporter").value("Sari"))
                .andExpect(jsonPath("$.data.category").value("Jalan"));
        mvc.perform(put(BASE + "/" + UUID.randomUUID()).contentType(MediaType.APPLICATION_JSON).content("{\"title\":\"X\"}"))
                .andExpect(status().isNotFound());
    }

    @Test
    void firstByItemCreatesOnceThenFindsTheSame() throws Exception {
        // The first call creates exactly one record with item Ada and answers 201; the second
        // answers 200 with a one-element list holding the same id.
        String body = mvc.perform(get(BASE + "/first-by-item"))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].item").value("Ada"))
                .andReturn().getResponse().getContentAsString();
        String id = JsonPath.read(body, "$.data[0].id");
        mvc.perform(get(BASE + "/first-by-item"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].id").value(id));
    }

    @Test
    void searchByCodeAndUnknownCodeIs404() throws Exception {
        // A random code keeps the lookup from matching statements made by other tests.
        String code = "ST-" + UUID.randomUUID();
        String id = create("{\"title\":\"Berkode\",\"code\":\"" + code + "\"}");
        mvc.perform(get(BASE + "/search/code/" + code))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.id").value(id));
        mvc.perform(get(BASE + "/search/code/TIDAK-ADA-" + UUID.randomUUID()))
                .andExpect(status().isNotFound());
    }

    /**
     * Builds the multipart part named file with a two-dot name, so the stored copy is checked for
     * ending in .pdf.
     */
    MockMultipartFile file(String content) {
        return new MockMultipartFile("file", "bukti.final.pdf", "application/pdf", content.getBytes());
    }

    @Test
    void createWithEvidenceStoresFileAndPostsEvidence() throws Exception {
        String reportId = UUID.randomUUID().toString();
        String evidenceId = UUID.randomUUID().toString();
        // One-element array so the request matcher lambda can record the posted body, since a
        // local variable captured by a lambda cannot be reassigned.
        String[] posted = new String[1];
        MockRestServiceServer evidenceService = MockRestServiceServer.bindTo(restTemplate).build();
        // Expects one POST to the evidence endpoint, records its body, and answers 201 with an
        // evidence id, the report id and the description.
        evidenceService.expect(requestTo(EVIDENCE_API))
                .andExpect(method(HttpMethod.POST))
                .andExpect(request -> posted[0] = ((MockClientHttpRequest) request).getBodyAsString())
                .andRespond(withStatus(HttpStatus.CREATED).contentType(MediaType.APPLICATION_JSON)
                        .body("{\"data\":{\"id\":\"" + evidenceId + "\",\"reportId\":\"" + reportId + "\",\"description\":\"Foto\"}}"));

        // The reply combines the saved statement, whose status is Active, with the evidence fields
        // taken from the mocked reply.
        String body = mvc.perform(multipart(BASE + "/with-evidence").file(file("isi berkas"))
                        .param("title", "Dengan bukti").param("reportId", reportId).param("evidenceDescription", "Foto"))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.statement.title").value("Dengan bukti"))
                .andExpect(jsonPath("$.data.statement.status").value("Active"))
                .andExpect(jsonPath("$.data.evidence.id").value(evidenceId))
                .andExpect(jsonPath("$.data.evidence.reportId").value(reportId))
                .andReturn().getResponse().getContentAsString();
        // Fails if the expected POST to the evidence service was never sent.
        evidenceService.verify();

        String statementId = JsonPath.read(body, "$.data.statement.id");
        // The body sent to the evidence service must carry the new statement's id, the given
        // report id and the original filename.
        assertThat((String) JsonPath.read(posted[0], "$.statementId")).isEqualTo(statementId);
        assertThat((String) JsonPath.read(posted[0], "$.reportId")).isEqualTo(reportId);
        assertThat((String) JsonPath.read(posted[0], "$.originalFilename")).isEqualTo("bukti.final.pdf");
        // filePath must point straight into the temporary upload directory, end in .pdf and hold
        // the uploaded text, and the statement must be in the repository.
        Path stored = Path.of((String) JsonPath.read(posted[0], "$.filePath"));
        assertThat(stored.getParent()).isEqualTo(uploads);
        assertThat(stored.toString()).endsWith(".pdf");
        assertThat(Files.readString(stored)).isEqualTo("isi berkas");
        assertThat(statementRepository.findById(UUID.fromString(statementId))).isPresent();

        // a reply that names no report still keeps the statement
        evidenceService = MockRestServiceServer.bindTo(restTemplate).build();
        // A new server is bound for the second request; this reply carries only an id, and no
        // evidenceDescription is sent.
        evidenceService.expect(requestTo(EVIDENCE_API)).andRespond(withStatus(HttpStatus.CREATED)
                .contentType(MediaType.APPLICATION_JSON).body("{\"data\":{\"id\":\"" + evidenceId + "\"}}"));
        mvc.perform(multipart(BASE + "/with-evidence").file(file("isi")).param("title", "Tanpa laporan").param("reportId", reportId))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.evidence.id").value(evidenceId));
    }

    @Test
    void createWithEvidenceFailsWithoutSavingAStatement() throws Exception {
        // Counted once before both failing requests, so the final check covers both.
        long before = statementRepository.count();
        // An empty file is refused with 400 and the message File is required.
        mvc.perform(multipart(BASE + "/with-evidence").file(file(""))
                        .param("title", "Kosong").param("reportId", UUID.randomUUID().toString()))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("File is required"));

        MockRestServiceServer evidenceService = MockRestServiceServer.bindTo(restTemplate).build();
        // The evidence service now answers with a server error, and the request must fail with 500
        // and success false.
        evidenceService.expect(requestTo(EVIDENCE_API)).andRespond(withServerError());
        mvc.perform(multipart(BASE + "/with-evidence").file(file("isi"))
                        .param("title", "Gagal").param("reportId", UUID.randomUUID().toString()))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.success").value(false));
        // verify shows the evidence POST was attempted, and the unchanged count shows no statement
        // remains after the failed call.
        evidenceService.verify();
        assertThat(statementRepository.count()).isEqualTo(before);
    }
}
