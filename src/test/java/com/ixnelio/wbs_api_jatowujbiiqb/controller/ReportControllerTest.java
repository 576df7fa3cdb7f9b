/*
 * Exercises the report endpoints through MockMvc on a full application context. It covers creation
 * with its defaults, reads by id and code, paged filters by category, status, creator and keyword,
 * partial update, delete, status toggling and the first-by-item lookup. Each test makes its own
 * reports through the create helper, which returns the id from the 201 reply. Rows from other
 * tests share the database, so filter values are built from random UUIDs and every filter is
 * expected to match exactly one report.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ReportControllerTest {

    static final String BASE = "/api/reports";

    @Autowired
    MockMvc mvc;

    /**
     * Posts the JSON to the report endpoint, requires 201 and returns data.id.
     */
    String create(String json) throws Exception {
        String body = mvc.perform(post(BASE).contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(status().isCreated())
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data.id");
    }

    @Test
    void createThenReadByIdAndCode() throws Exception {
        // A new report starts active with an evidenceCount of 0, and its generated code is kept
        // for the lookup below.
        String body = mvc.perform(post(BASE).contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"Banjir\",\"place\":\"Bekasi\"}"))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.name").value("Banjir"))
                .andExpect(jsonPath("$.data.isActived").value(true))
                .andExpect(jsonPath("$.data.evidenceCount").value(0))
                .andReturn().getResponse().getContentAsString();
        String id = JsonPath.read(body, "$.data.id");
        String code = JsonPath.read(body, "$.data.code");
        mvc.perform(get(BASE + "/" + id)).andExpect(status().isOk()).andExpect(jsonPath("$.data.place").value("Bekasi"));
        mvc.perform(get(BASE + "/code/" + code)).andExpect(status().isOk()).andExpect(jsonPath("$.data.id").value(id));
        // A random UUID is used both as an unknown id and as an unknown code; both must give 404.
        mvc.perform(get(BASE + "/" + UUID.randomUUID())).andExpect(status().isNotFound());
        mvc.perform(get(BASE + "/code/" + UUID.randomUUID())).andExpect(status().isNotFound());
    }

    @Test
    void pagesByCategoryStatusCreatorAndKeyword() throws Exception {
        String tag = UUID.randomUUID().toString();
        String creator = UUID.randomUUID().toString();
        // Category, status and creator all carry the same random tag, and the name embeds it too,
        // so each filter below should find only this report.
        String id = create("{\"name\":\"Laporan " + tag + "\",\"category\":\"K-" + tag + "\",\"status\":\"S-" + tag
                + "\",\"createdBy\":\"" + creator + "\"}");
        // The search keyword is upper case while the name is stored as Laporan plus the tag, so a
        // single match there also shows the search ignores case.
        for (String path : new String[] {"/category/K-" + tag, "/status/S-" + tag, "/created-by/" + creator,
                "/search?keyword=LAPORAN " + tag}) {
            mvc.perform(get(BASE + path))
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.data.totalElements").value(1))
                    .andExpect(jsonPath("$.data.content[0].id").value(id));
        }
        // The unfiltered page is asked for with size 1000 and ascending sort so the new row shows
        // up among rows left by other tests.
        mvc.perform(get(BASE).param("size", "1000").param("sortDir", "asc"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.content[?(@.id == '" + id + "')]").exists());
    }

    @Test
    void updateKeepsCreatedByOnceSet() throws Exception {
        String creator = UUID.randomUUID().toString();
        String id = create("{\"name\":\"Lama\",\"place\":\"Depok\",\"createdBy\":\"" + creator + "\"}");
        // The update sends a new name and a different creator but no place; the reply must keep
        // the original creator and place, so createdBy stays fixed once set and missing fields are
        // left alone.
        mvc.perform(put(BASE + "/" + id).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"name\":\"Baru\",\"createdBy\":\"" + UUID.randomUUID() + "\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.name").value("Baru"))
                .andExpect(jsonPath("$.data.place").value("Depok"))
                .andExpect(jsonPath("$.data.createdBy").value(creator));
        mvc.perform(put(BASE + "/" + UUID.randomUUID()).contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(status().isNotFound());
    }

    @Test
    void deletedReportIsGoneFromReadsAndLists() throws Exception {
        String category = "Hapus-" + UUID.randomUUID();
        String id = create("{\"name\":\"Dihapus\",\"category\":\"" + category + "\"}");
        mvc.perform(delete(BASE + "/" + id)).andExpect(status().isOk());
        mvc.perform(get(BASE + "/" + id)).andExpect(status().isNotFound());
        // After the delete the category filter, built from a random suffix, must return zero, and
        // a second delete must give 404.
        mvc.perform(get(BASE + "/category/" + category)).andExpect(jsonPath("$.data.totalElements").value(0));
        mvc.perform(delete(BASE + "/" + id)).andExpect(status().isNotFound());
    }

    @Test
    void toggleTwiceMakesReportActiveAgain() throws Exception {
        String id = create("{\"name\":\"Bolak-balik\"}");
        // An inactive report is hidden from the read by id, but the toggle endpoint still finds
        // it; the second toggle makes it readable again.
        mvc.perform(patch(BASE + "/" + id + "/toggle-status"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.isActived").value(false));
        mvc.perform(get(BASE + "/" + id)).andExpect(status().isNotFound());
        mvc.perform(patch(BASE + "/" + id + "/toggle-status"))
                .andExpect(jsonPath("$.data.isActived").value(true));
        mvc.perform(get(BASE + "/" + id)).andExpect(status().isOk());
        mvc.perform(patch(BASE + "/" + UUID.randomUUID() + "/toggle-status")).andExpect(status().isNotFound());
    }

    @Test
    void firstByItemCreatesOnceThenFindsTheSame() throws Exception {
        // The first call creates a single record whose item is Ada and answers 201; the second
        // answers 200 with the same id, so it finds the record rather than creating another.
        String body = mvc.perform(get(BASE + "/first-by-item"))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].item").value("Ada"))
                .andReturn().getResponse().getContentAsString();
        String id = JsonPath.read(body, "$.data[0].id");
        mvc.perform(get(BASE + "/first-by-item"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data[0].id").value(id));
    }
}
