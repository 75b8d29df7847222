/*
 * Builds the feed query URLs for the routeConfig, predictions and routeList commands by plain
 * concatenation, so values are not encoded and a null becomes the text null;
 * routePredictionsUrl(a1, r2, s3) ends in &a=a1&r=r2&s=s3.
 */
package nextbus;

public abstract class NextBusUrls extends UrlFetcher {

    protected static String routeConfigUrl(String agencyTag, String routeTag) {
        return "http://webservices.nextbus.com/service/publicXMLFeed?command=routeConfig&a=" + agencyTag + "&r=" + routeTag;
    }

    protected static String stopPredictionsUrl(String agencyTag, String stopId) {
        return "http://webservices.nextbus.com/service/publicXMLFeed?command=predictions&a=" + agencyTag + "&stopId=" + stopId;
    }

    protected static String routePredictionsUrl(String agencyTag, String routeTag, String stopTag) {
        return "http://webservices.nextbus.com/service/publicXMLFeed?command=predictions&a=" + agencyTag + "&r=" + routeTag + "&s=" + stopTag;
    }

    protected static String routeListUrl(String agencyTag) {
        return "http://webservices.nextbus.com/service/publicXMLFeed?command=routeList&a=" + agencyTag;
    }

}
