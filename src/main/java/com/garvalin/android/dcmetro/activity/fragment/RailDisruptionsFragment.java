/*
 * Shows rail service disruptions in a swipe-to-refresh list, loading them from an RSS feed or
 * through RailIncidentTask depending on the "rail_use_rss" preference. Both routes end in
 * showIncidents: onItemsReturned converts RSS items to RailIncident objects, while direct results
 * arrive in onIncidentsLoaded. showIncidents rewrites each incident for display with a readable
 * line label, a reformatted date and a delay caption, fills the RailIncidentAdapter, and stops the
 * refresh spinner. The raw incidents are kept in a field and saved in instance state, so a
 * recreated view can show them without loading again.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.adapter2.RailIncidentAdapter;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailIncident;
import com.garvalin.dcmetro.rss.RSSItem;
import shared.transit.android.app.fragment.BaseListFragment;
import app.prefs.PreferenceStore;
import app.tasks.RailIncidentListener;
import app.tasks.RailIncidentTask;
import app.tasks.RssLoadListener;
import app.tasks.RssLoaderTask;
import shared.transit.android.util.date.format.DateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RailDisruptionsFragment extends BaseListFragment implements RailIncidentListener,
      SwipeRefreshLayout.OnRefreshListener, RssLoadListener
{

   private static final String TAG = RailDisruptionsFragment.class.getName();
   /**
    * Parses timestamps that carry a numeric zone offset; formatDate tries this pattern first.
    */
   @SuppressLint("SimpleDateFormat")
   private SimpleDateFormat offsetDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
   /**
    * Parses timestamps with no zone; formatDate shifts what it reads by the local zone offset.
    */
   private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
   /**
    * Final fallback in formatDate, for text that is already in display style.
    */
   private SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMM dd',' yyyy HH:mm:ss");
   /**
    * Resource id of the empty-results message; stays -1 until it is read from the arguments.
    */
   protected int emptyResultsTextRes = -1;
   /**
    * Used as the line label of the placeholder row shown when no incidents come back;
    * showIncidents also uses it to recognise that row.
    */
   protected String emptyResultsMessage = null;
   protected RailIncidentTask loadTask = null;
   protected RssLoaderTask rssTask = null;
   /**
    * Last non-empty array passed to showIncidents; it is written to instance state.
    */
   protected RailIncident[] incidents = null;
   SwipeRefreshLayout refreshLayout = null;

   private String getLinesLabel(RailIncident incident)
   {
      // Maps each code or colour name to a colour word, ignoring case and surrounding spaces, and
      // joins them with " & ". For {"RD", " bl"} the result is "Red & Blue Lines". An unrecognised
      // entry adds no word but still gets its separator, so {"XX", "RD"} gives " & Red Lines". A
      // null or empty array gives "No Line".
      String[] strArray = incident.lines;
      String lineLabel = null;
      if (strArray != null && strArray.length > 0)
      {
         // 50 is only the initial capacity; the buffer grows as needed.
         StringBuffer buffer = new StringBuffer(50);
         for (int i = 0; i < strArray.length; i++)
         {
            if (strArray[i] != null && ("BL".equalsIgnoreCase(strArray[i].trim()) || "BLUE"
                  .equalsIgnoreCase(strArray[i].trim())))
            {
               buffer.append("Blue");
            }
            if (strArray[i] != null && ("RD".equalsIgnoreCase(strArray[i].trim()) || "RED"
                  .equalsIgnoreCase(strArray[i].trim())))
            {
               buffer.append("Red");
            }
            if (strArray[i] != null && ("GR".equalsIgnoreCase(strArray[i].trim()) || "GREEN"
                  .equalsIgnoreCase(strArray[i].trim())))
            {
               buffer.append("Green");
            }
            if (strArray[i] != null && ("YL".equalsIgnoreCase(strArray[i].trim()) || "YELLOW"
                  .equalsIgnoreCase(strArray[i].trim())))
            {
               buffer.append("Yellow");
            }
            if (strArray[i] != null && ("OR".equalsIgnoreCase(strArray[i].trim()) || "ORANGE"
                  .equalsIgnoreCase(strArray[i].trim())))
            {
               buffer.append("Orange");
            }
            if (strArray[i] != null && ("SV".equalsIgnoreCase(strArray[i].trim()) || "SILVER"
                  .equalsIgnoreCase(strArray[i].trim())))
            {
               buffer.append("Silver");
            }
            if (i + 1 < strArray.length)
            {
               buffer.append(" & ");
            }
         }
         // The plural depends on the array length, not on how many entries were recognised.
         buffer.append(strArray.length > 1 ? " Lines" : " Line");
         lineLabel = buffer.toString();
      }
      else
      {
         lineLabel = "No Line";
      }
      return lineLabel;
   }

   /**
    * Creates an instance of this fragment to be used with the support fragment manager.
    *
    * @param context
    * @return the instance
    */
   public static final RailDisruptionsFragment newInstance(Context context)
   {
      // Unlike the bus variant, no feed address is stored here; loadIncidents reads it from
      // resources when it runs.
      RailDisruptionsFragment fragment = new RailDisruptionsFragment();
      Bundle args = new Bundle(2);
      args.putInt("empty_results_text", R.string.disruptions_no_results);
      args.putInt("loading_text", R.string.disruptions_loading);
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * @param incident
    * @return the string date formatted
    */
   private String formatDate(RailIncident incident)
   {
      // Tries the offset pattern, then the zoneless one, then the display one, logging each
      // failure. If all three fail, the raw dateUpdated string is returned unchanged.
      String dateStr = incident.dateUpdated;
      Date date = null;
      try
      {
         date = this.offsetDateFormat.parse(dateStr);
      }
      catch (ParseException e)
      {
         Log.e(TAG, e.getMessage(), e);
         try
         {
            date = this.isoDateFormat.parse(dateStr);
            // With a local offset of minus five hours, the parsed instant is moved five hours
            // earlier before formatting.
            int offset = TimeZone.getDefault().getOffset(date.getTime());
            date.setTime(date.getTime() + offset);
         }
         catch (ParseException ie)
         {
            Log.e(TAG, ie.getMessage(), ie);
            try
            {
               date = this.displayDateFormat.parse(dateStr);
            }
            catch (ParseException de)
            {
               Log.e(TAG, de.getMessage(), de);
            }
         }
      }
      if (date != null)
      {
         Calendar cal = Calendar.getInstance();
         cal.setTime(date);
         // The Calendar round trip hands the parsed instant to DateFormatter, which produces the
         // final display text.
         dateStr = DateFormatter.format(cal.getTime());
      }

      return dateStr;
   }

   private void showIncidents(RailIncident[] incidents)
   {
      RailIncidentAdapter adapter = (RailIncidentAdapter) this.getListAdapter();
      // Non-empty input clears and refills the adapter. Null or empty input recurses once with a
      // single placeholder incident dated now, whose only line is the empty-results message, and
      // that call takes this branch.
      if (incidents != null && incidents.length > 0)
      {
         adapter.clear();
         for (RailIncident incident : incidents)
         {
            String lineStr = null;
            // If the message string is returned, keep it as the line identifier
            if (incident.lines != null && incident.lines.length == 1 && incident.lines[0]
                  .equals(this.emptyResultsMessage))
            {
               lineStr = incident.lines[0];
            }
            else
            {
               lineStr = this.getLinesLabel(incident);
            }
            String dateFormatted = formatDate(incident);
            String delays = null;
            // The delay caption is added only when the incident reports a passenger delay.
            if (incident.passengerDelay != null)
            {
               delays = "Metro Reported Delay: " + incident.passengerDelay;
            }
            // The adapter gets a display copy, while the original incident keeps its raw lines and
            // date for saving.
            adapter.add(
                  new RailIncident(dateFormatted, lineStr, incident.description, incident.incidentId,
                        incident.incidentType, incident.startLocationFullName, incident.endLocationFullName,
                        incident.lines, delays, incident.emergencyText));
            this.incidents = incidents;
         }
      }
      else
      {
         this.showIncidents(new RailIncident[]{new RailIncident(
               DateFormatter.format(Calendar.getInstance(Locale.US).getTime()), null, null, null,
               null, null, null, new String[]{this.emptyResultsMessage}, null, null)});
      }
      // The refresh spinner is stopped after every result, including the empty placeholder case.
      if (this.refreshLayout != null)
      {
         this.refreshLayout.setRefreshing(false);
      }
   }

   @Override
   public void onIncidentsLoaded(RailIncident[] incidents)
   {
      this.showIncidents(incidents);
   }

   @Override
   public void onRefresh()
   {
      // A swipe starts a new load through the same path as the first one.
      this.loadIncidents();
   }

   @SuppressLint("ResourceAsColor")
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      // Inflated with a null parent, so container layout parameters are not applied.
      View rootView = inflater.inflate(R.layout.fragment_refreshable_list, null);
      this.refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
      this.refreshLayout.setOnRefreshListener(this);
      this.refreshLayout.setRefreshing(false);
      this.refreshLayout.setProgressBackgroundColor(R.color.colorAccent);
      return rootView;
   }

   @Override
   public void onDestroyView()
   {
      super.onDestroyView();
      if (this.loadTask != null)
      {
         // Stops the direct-load task when the view is torn down, so its result is not applied to
         // a destroyed view.
         this.loadTask.cancel(true);
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      // Stores null if no non-empty list has loaded; onViewCreated then finds no array and loads
      // again.
      outState.putParcelableArray("incident_items", this.incidents);
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      // The adapter is created here, after the view exists; showIncidents relies on getListAdapter
      // being this RailIncidentAdapter.
      RailIncidentAdapter adapter = new RailIncidentAdapter(getActivity(), R.layout.listitem_info_tile);
      this.setListAdapter(adapter);
      Resources res = this.getResources();
      Bundle args = this.getArguments();
      if (args != null)
      {
         args.getInt("loading_text", -1);
         this.emptyResultsTextRes = args.getInt("empty_results_text", -1);
         try
         {
            // Without the argument the id stays -1, getString throws NotFoundException, and
            // emptyResultsMessage remains null.
            this.emptyResultsMessage = res.getString(this.emptyResultsTextRes);
         }
         catch (Resources.NotFoundException e)
         {
            Log.e(TAG, e.getMessage());
         }
      }
      RailIncident[] incidents = null;
      if (savedInstanceState != null && savedInstanceState.containsKey("incident_items"))
      {
         Parcelable[] parcels = savedInstanceState.getParcelableArray("incident_items");
         // Saved incidents are reused only when the restored array's runtime type is
         // RailIncident[]; otherwise, or when nothing was saved, a new load starts.
         if (parcels != null && parcels instanceof RailIncident[])
         {
            incidents = (RailIncident[]) parcels;
         }
      }
      if (incidents != null)
      {
         this.onIncidentsLoaded(incidents);
      }
      else
      {
         this.loadIncidents();
      }
   }

   @Override
   public void onItemsReturned(ArrayList<RSSItem> items)
   {
      // Each RSS item becomes an incident made from its publication date, its description and
      // lines split from the title on commas, so "RD,BL" becomes {"RD","BL"}; the other fields are
      // empty strings. A null item list gives an empty array, which shows the placeholder row.
      ArrayList<RailIncident> incidents = new ArrayList<RailIncident>();
      if (items != null)
      {
         for (RSSItem item : items)
         {
            String title = item.getTitle();
            String[] lines = null;
            if (title != null && !title.isEmpty())
            {
               lines = title.split(",");
            }
            incidents.add(new RailIncident(item.getPubDate(), "", item.getDescription(), "", "", "",
                  "", lines, "", ""));
         }
      }
      this.showIncidents(incidents.toArray(new RailIncident[incidents.size()]));
   }

   protected void loadIncidents()
   {
      // The preference defaults to true, so the RSS feed is used unless it is switched off.
      boolean useRss = PreferenceStore
            .getBoolean(this.getActivity().getApplicationContext(), "rail_use_rss", true);
      Log.d(TAG, "Use RSS: " + useRss);
      if (useRss)
      {
         // The task is built with this fragment as its RssLoadListener, so results come back
         // through onItemsReturned.
         this.rssTask = new RssLoaderTask(this);
         String urlStr = this.getActivity().getString(R.string.disruptions_train_rss_url);
         this.rssTask.execute(urlStr);
      }
      else
      {
         // The task is built with this fragment as its RailIncidentListener, so results come back
         // through onIncidentsLoaded.
         this.loadTask = new RailIncidentTask(this);
         this.loadTask.execute();
      }
   }
}
