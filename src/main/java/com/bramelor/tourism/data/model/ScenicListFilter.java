/*
 * Describes one filter group: a name plus a list of ScenicFilterItem entries, each holding a
 * single word string.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class ScenicListFilter {
    private String name;
    private List<ScenicFilterItem> label;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ScenicFilterItem> getLabel() {
        return label;
    }

    public void setLabel(List<ScenicFilterItem> label) {
        this.label = label;
    }

    /**
     * Each item wraps just one string, so a caller wanting plain words maps over the list with
     * getWord().
     */
    public static class ScenicFilterItem {
        private String word;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
