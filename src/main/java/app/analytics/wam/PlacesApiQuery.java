package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

/**
 * placesApiPlacesCount is a Double even though it counts places. The query string and failure
 * description are plain text that appears unchanged in toString output.
 */
public final class PlacesApiQuery extends WamEvent {
    /**
     * True if the response came from cache
     **/
    public Boolean placesApiCached;
    /**
     * API failure description if any
     **/
    public String placesApiFailureDescription;
    /**
     * The number of places in the response
     **/
    public Double placesApiPlacesCount;
    /**
     * The query string sent to the API
     **/
    public String placesApiQueryString;
    /**
     * The index of the query
     **/
    public Long placesApiRequestIndex;
    /**
     * The response we got from the API request
     **/
    public Integer placesApiResponse;
    /**
     * Duration of the API request
     **/
    public Long placesApiResponseT;
    /**
     * The source of the places list
     **/
    public Integer placesApiSource;
    /**
     * The default source of the places list
     **/
    public Integer placesApiSourceDefault;

    public PlacesApiQuery() {
        // 834 is passed to WamEvent and must stay distinct from the other event classes' numbers.
        super(834, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamPlacesApiQuery {");
        if (this.placesApiCached != null) {
            stringBuilder.append("placesApiCached=");
            stringBuilder.append(this.placesApiCached);
        }
        if (this.placesApiFailureDescription != null) {
            stringBuilder.append(", placesApiFailureDescription=");
            stringBuilder.append(this.placesApiFailureDescription);
        }
        // A count of 5 prints as "5.0" because the field is a Double.
        if (this.placesApiPlacesCount != null) {
            stringBuilder.append(", placesApiPlacesCount=");
            stringBuilder.append(this.placesApiPlacesCount);
        }
        // The query text goes into the toString output as is, so anything that logs this event
        // also logs the query.
        if (this.placesApiQueryString != null) {
            stringBuilder.append(", placesApiQueryString=");
            stringBuilder.append(this.placesApiQueryString);
        }
        if (this.placesApiRequestIndex != null) {
            stringBuilder.append(", placesApiRequestIndex=");
            stringBuilder.append(this.placesApiRequestIndex);
        }
        // The response, source and default source are Integer codes, and all three go through
        // LogUtil.appendValue.
        if (this.placesApiResponse != null) {
            stringBuilder.append(", placesApiResponse=");
            LogUtil.appendValue(this.placesApiResponse, stringBuilder);
        }
        if (this.placesApiResponseT != null) {
            stringBuilder.append(", placesApiResponseT=");
            stringBuilder.append(this.placesApiResponseT);
        }
        if (this.placesApiSource != null) {
            stringBuilder.append(", placesApiSource=");
            LogUtil.appendValue(this.placesApiSource, stringBuilder);
        }
        if (this.placesApiSourceDefault != null) {
            stringBuilder.append(", placesApiSourceDefault=");
            LogUtil.appendValue(this.placesApiSourceDefault, stringBuilder);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
