/*
 * Carries a request body of just a title and an item, stored and returned as given by plain
 * getter/setter pairs with no checks.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.dto;

public class MinimalStatementRequestDto {

    private String title;
    private String item;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
