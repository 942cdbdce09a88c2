/*
 * Pairs a fixed key and display name with an optional, mutable value of type T.
 */
package com.bramelor.tourism.enums;

public class LabeledValue<T>{
    private String key;
    private String displayName;
    private T value;

    /**
     * Leaves value null until setValue is called.
     */
    public LabeledValue(String key, String displayName){
        this.key = key;
        this.displayName = displayName;
    }

    public LabeledValue(String key, String displayName, T value){
        this.key = key;
        this.displayName = displayName;
        this.value = value;
    }

    public String getKey(){
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
