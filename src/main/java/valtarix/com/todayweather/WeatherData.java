/*
 * Holds one weather report as text fields that can be read and written either through the public
 * fields or through the getter and setter pairs. No setter validates, converts or formats its
 * value, so each string is stored exactly as the caller supplies it.
 */
package valtarix.com.todayweather;

public class WeatherData
{
    /**
     * Every field starts as an empty string rather than null, so a field that was never set reads
     * back as empty text; passing null to a setter does store null.
     */
    public String place = "";
    public String description = "";
    public String iconUrl = "";
    public String temperature = "";
    public String pressure = "";
    public String humidity = "";
    public String minTemp = "";
    public String maxTemp = "";
    public String windSpeed = "";
    public String country = "";
    /**
     * Sunrise and sunset are plain strings like the others, so their time format is whatever the
     * caller stored.
     */
    public String sunrise = "";
    public String sunset = "";
    public String address = "";

    public String getSunrise() {
        return sunrise;
    }


    public void setAddress(String address) {
        this.address = address;
    }
    public String getCountry() {
        return country;
    }


    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }
    public String getPlace() {
        return place;
    }


    public void setCountry(String country) {
        this.country = country;
    }
    public String getDescription() {
        return description;
    }


    public void setPlace(String place) {
        this.place = place;
    }
    public String getIconUrl() {
        return iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public String getTemperature() {
        return temperature;
    }


    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPressure() {
        return pressure;
    }


    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
    public String getHumidity() {
        return humidity;
    }


    public void setPressure(String pressure) {
        this.pressure = pressure;
    }
    public String getMinTemp() {
        return minTemp;
    }


    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
    public String getMaxTemp() {
        return maxTemp;
    }


    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }
    public String getWindSpeed() {
        return windSpeed;
    }


    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }


    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    /**
     * Each getter returns the stored string itself; since Java strings are immutable, a caller
     * cannot alter the stored value through it.
     */
    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }
}
