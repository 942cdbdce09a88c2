/*
 * Carries one weather reading as four Strings: icon, temperature, weather text and link.
 * temperature stays text, so it is shown exactly as given and must be parsed before any numeric
 * use.
 */
package com.bramelor.tourism.bean;

public class WeatherBean {
    private String icon;
    private String temperature;
    private String weather;
    private String link;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
