/*
 * Downloads a news page over HTTP and keeps only the part from the line holding <ul
 * class="archive-list"> through the next </ul>. That part is turned into parseable XML line by
 * line by escaping ampersands and closing img tags. The fragment is SAX-parsed with
 * AlertListHandler, and its items become the Schedule list written through the database's news
 * DAO. A certificate failure stores one explanatory record instead, and any other failure is
 * logged before the insert still runs.
 */
package app.news.scrape;

import android.os.AsyncTask;
import android.util.Log;

import app.metro.alert.xml.AlertListHandler;

import com.garvalin.dcmetro.data.db.InfoDatabase;
import com.garvalin.dcmetro.data.db.entity.schedule.Schedule;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Background thread to scrape ZENVIREN's news/schedule info.
 * Need to insert this object at some point in Activity or Fragment
 * Call .execute() to run the background thread
 *<p>
 *     NewsScrapeTask nscrape = new NewsScrapeTask(mDatabase);
 *     nscrape.execute();
 * <p
 */
public class NewsScrapeTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = NewsScrapeTask.class.getSimpleName();

    String url = "https://www.zenviren.com/about/news/";

    private InfoDatabase database;

    public NewsScrapeTask (InfoDatabase database)
    {
        this.database = database;
    }


    @Override
    protected Void doInBackground(Void... params) {


        // Starts empty, so the insert at the end gets an empty list if the request or the parse
        // throws before the items are taken.
        ArrayList<Schedule> scheduleItems = new ArrayList<>();

        try {

            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String scheduleHTML;
            InputStream inputStream = entity.getContent();
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer xmlfeed = new StringBuffer();
            boolean begin = false;
            while((scheduleHTML = in.readLine())!=null) {

                if (scheduleHTML.contains("<ul class=\"archive-list\">")) {
                    // Drops any text before the list on the same line so the ul element becomes
                    // the XML root.
                    scheduleHTML = scheduleHTML.substring(scheduleHTML.indexOf("<ul class=\"archive-list\">"));
                    begin = true;
                }
                if (begin)
                {
                    // A bare ampersand is not allowed in XML and would make the SAX parser throw.
                    scheduleHTML = scheduleHTML.replaceAll("&", "&amp;");

                    //make sure the img tag is closed
                    int s = 0;
                    int e = 0;
                    // Puts "/" before each img tag's closing bracket, unless one is already there, so the
                    // tag parses as self-closing XML. For example, <img src="a.png"> becomes <img src="a.png"/>.
                    for ( s = scheduleHTML.indexOf("<img"); s > -1; s = scheduleHTML.indexOf("<img", e))
                    {
                        e = scheduleHTML.indexOf(">", s);
                        String next;
                        // When a tag's closing bracket is on a later line, the following lines are
                        // joined on with a space and escaped the same way until a bracket appears
                        // or input ends.
                        while (e < 0 && (next = in.readLine()) != null)
                        {
                            scheduleHTML += " " + next.replaceAll("&", "&amp;");
                            e = scheduleHTML.indexOf(">", s);
                        }
                        // Input ended inside an unclosed tag, so the scan stops and the line is
                        // kept as it is.
                        if (e < 0)
                            break;
                        if (scheduleHTML.charAt(e - 1) != '/')
                            scheduleHTML = scheduleHTML.substring(0,e) + "/" + scheduleHTML.substring(e);
                    }

                    // The first </ul> found, even one closing a nested list, ends the fragment.
                    // The + 5 keeps the five characters of "</ul>", drops the rest of the line and
                    // stops reading.
                    if (scheduleHTML.contains("</ul>"))
                    {
                        xmlfeed.append(scheduleHTML.substring(0, scheduleHTML.indexOf("</ul>") + 5));
                        break;
                    } else
                        xmlfeed.append(scheduleHTML);
                }
            }
            in.close();

            Log.d(TAG, xmlfeed.toString());


            // getBytes() uses the platform default charset to encode the fragment for the parser.
            InputStream xmlstream = new ByteArrayInputStream(xmlfeed.toString().getBytes());
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            AlertListHandler xr = new AlertListHandler();
            sp.parse(xmlstream, xr);
            scheduleItems = xr.items;
            xmlstream.close();
        }
        catch (SSLPeerUnverifiedException e)
        {
            // Stores the page URL, a title and a message in the startTime, weekday and endTime
            // fields of a single record that the screen can show.
            Schedule schedule = new Schedule();
            schedule.setStartTime(url);
            schedule.setWeekday("Security Error");
            schedule.setEndTime("Your system's security is out of date. Please visit ZENVIREN's website directly.");
            scheduleItems = new ArrayList<>(1);
            scheduleItems.add(schedule);
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Runs on every path, so the news DAO receives the parsed items, the single error record
        // or an empty list.
        this.database.newsDao().insertNews(scheduleItems);
        return null;
    }
}
