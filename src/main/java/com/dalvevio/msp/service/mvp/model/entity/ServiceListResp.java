/*
 * Holds a parsed service-list reply as a list of sections, each pairing a section name with its
 * service items. Every type has a no-argument constructor and setters, so it is filled field by
 * field, and every field stays null until it is set.
 */
package com.dalvevio.msp.service.mvp.model.entity;

import java.util.List;

/**
 * Content of the service-list reply: named sections, each with its service items.
 */
public class ServiceListResp {

    /**
     * Null until set, since nothing here creates an empty list, so callers check it before
     * iterating.
     */
    private List<SectionsBean> sections;

    public List<SectionsBean> getSections() {
        return sections;
    }

    public void setSections(List<SectionsBean> sections) {
        this.sections = sections;
    }

    /**
     * One section: its heading text and the items under it, both null until set.
     */
    public static class SectionsBean {
        private String name;
        private List<ServiceItem> items;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ServiceItem> getItems() {
            return items;
        }

        public void setItems(List<ServiceItem> items) {
            this.items = items;
        }
    }
}
