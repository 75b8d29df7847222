/*
 * Downloads a trip plan from a URL passed as an argument, parses it with a SAX parser into
 * itineraries, and reports either the itineraries or an error to a listener. onCreate reads the
 * URL and starts a TripPlannerTask. If the URL is missing, it reports an error and removes itself.
 * The task fetches and parses in doInBackground, recording failures in its errorMessage field.
 * onPostExecute then chooses between the error and the results and removes the fragment. The host
 * must assign the listener, and onDetach clears it.
 */
package com.garvalin.android.dcmetro.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garvalin.android.dcmetro.xml.Itinerary;
import com.garvalin.android.dcmetro.xml.ItineraryHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class TripPlannerTaskFragment extends Fragment {

   /**
    * The listener must be assigned before onCreate runs to hear about a missing URL. For a fetched
    * plan, it must be set before onPostExecute runs.
    */
   public TripPlannerListener listener = null;

   /**
    * A single URL string is the only parameter, read from strings[0].
    */
   class TripPlannerTask extends AsyncTask<String, Void, ArrayList<Itinerary>> {

      /**
       * Set from the handler's remarks or a failed fetch or parse. When it is not null it takes
       * precedence over any itineraries.
       */
      String errorMessage = null;

      @Override
      protected ArrayList<Itinerary> doInBackground( String... strings ) {

         // The start time is used only for the total-duration debug log at the end.
         long start = System.currentTimeMillis();
         Log.d( "TripPlannerTask", "Starting Task" );

         // The handler is created before the try block so its itineraries and remarks can still be
         // read after any failure.
         ItineraryHandler itineraryHandler = new ItineraryHandler();

         // Both are declared outside the try block so the finally block can close whatever was
         // opened.
         InputStream inputStream = null;
         HttpURLConnection connection = null;
         try {

            // A malformed URL raises MalformedURLException, a subclass of IOException, so it ends
            // up in the IOException branch.
            URL url = new URL( strings[ 0 ] );
            connection = (HttpURLConnection) url.openConnection();

            // Any network or parse failure is logged and reported as an error. The method still
            // returns whatever the handler collected, which may be empty or partial.
            inputStream = connection.getInputStream();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // ItineraryHandler matches elements by local name, which only a namespace-aware parser reports.
            factory.setNamespaceAware( true );

            SAXParser parser = factory.newSAXParser();
            parser.parse( inputStream, itineraryHandler );

         } catch( IllegalStateException e ) {
            Log.e( "TripPlannerTask", e.getMessage(), e );
            errorMessage = "Unable to retrieve trip plan.";
         } catch( IOException e ) {
            Log.e( "TripPlannerTask", e.getMessage(), e );
            errorMessage = "Unable to retrieve trip plan.";
         } catch( SAXException e ) {
            Log.e( "TripPlannerTask", e.getMessage(), e );
            errorMessage = "Unable to retrieve trip plan.";
         } catch( ParserConfigurationException e ) {
            Log.e( "TripPlannerTask", e.getMessage(), e );
            errorMessage = "Unable to retrieve trip plan.";
         } finally {

            // The stream is closed before the connection is disconnected. A failure while closing
            // is only logged and does not change errorMessage.
            if( inputStream != null ) {
               try {
                  inputStream.close();
               } catch( IOException e ) {
                  Log.e( "TripPlannerTask", e.getMessage(), e );
               }
            }
            if( connection != null ) {
               connection.disconnect();
            }
         }

         // This read happens after the finally block, so it runs on both the success path and the
         // failure path.
         ArrayList<Itinerary> itineraries = itineraryHandler.itineraries;
         // Remarks from the handler overwrite any fetch or parse message. For example, after an
         // IOException, a non-null remark replaces "Unable to retrieve trip plan." with the remark
         // text.
         if( itineraryHandler.remarks != null ) {
            errorMessage = itineraryHandler.remarks;
         }
         long end = System.currentTimeMillis();
         Log.d( "TripPlannerTask", "Total Time: " + (end - start) );

         return itineraries;
      }

      @Override
      protected void onPostExecute( ArrayList<Itinerary> itineraries ) {

         // With an error set, onTripResults is never called, even if some itineraries were parsed.
         if( listener != null ) {
            if( errorMessage != null ) {
               listener.onTripError( errorMessage );
            } else {
               listener.onTripResults( itineraries );
            }
         }

         // Removal happens whether or not a listener was present.
         removeSelf();
      }
   }

   /**
    * getFragmentManager returns null when the fragment is detached, and then nothing is removed. A
    * commit after the host has saved its state throws IllegalStateException, which is logged and
    * leaves the fragment attached.
    */
   void removeSelf() {

      FragmentManager fragmentManager = getFragmentManager();
      if( fragmentManager != null ) {
         try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove( this );
            fragmentTransaction.commit();
         } catch( IllegalStateException e ) {
            Log.e( "TripPlannerTaskFragment", e.getMessage(), e );
         }
      }
   }

   /**
    * The URL is stored under "url", the key onCreate reads.
    */
   public static TripPlannerTaskFragment newInstance( String url ) {

      TripPlannerTaskFragment fragment = new TripPlannerTaskFragment();
      Bundle bundle = new Bundle();
      bundle.putString( "url", url );
      fragment.setArguments( bundle );
      return fragment;
   }

   public TripPlannerTaskFragment() {
   }

   /**
    * The download starts as soon as the fragment is created, so creating this fragment starts the
    * request.
    */
   @Override
   public void onCreate( Bundle savedInstanceState ) {

      super.onCreate( savedInstanceState );

      Bundle args = getArguments();

      String url = args.getString( "url" );
      if( url != null ) {
         TripPlannerTask task = new TripPlannerTask();
         task.execute( url );
      } else {
         // The missing-URL error goes straight to the listener without starting a task.
         if( listener != null ) {
            listener.onTripError( "Invalid trip selection." );
         }
         removeSelf();
      }

   }

   /**
    * Clearing the listener means a task that finishes after detach reports nothing.
    */
   @Override
   public void onDetach() {

      listener = null;
      super.onDetach();
   }

   /**
    * For each run, exactly one of these two methods is called, and only while a listener is set.
    */
   public interface TripPlannerListener {

      public void onTripResults( ArrayList<Itinerary> itineraries );

      public void onTripError( String message );
   }
}
