/*
 * Looks up fares between two stations off the main thread and hands the result to a listener, then
 * removes its own fragment. newInstance stores the entrance and exit ids as arguments, and
 * onCreate reads them back and starts a FareLookupTask. The task fetches station-to-station info
 * from ZenvirenApi and builds a six-string array. onPostExecute delivers that array to the
 * listener and then calls removeSelf. The listener field is shared with the host, which must
 * assign it, and onDetach clears it.
 */
package com.garvalin.android.dcmetro.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.FareInfo;

import app.zenviren.api.ZenvirenApi;
import app.error.DisruptionFetchException;

public class FareCalculatorTaskFragment extends Fragment {

   /**
    * Assigned by the caller after newInstance. Left null, the result is computed but never
    * delivered.
    */
   public FareResultListener listener = null;

   /**
    * The ids go in under "src" and "dest", the same keys onCreate reads.
    */
   public static FareCalculatorTaskFragment newInstance( String entranceId, String exitId ) {

      FareCalculatorTaskFragment fragment = new FareCalculatorTaskFragment();
      Bundle bundle = new Bundle();
      bundle.putString( "src", entranceId );
      bundle.putString( "dest", exitId );
      fragment.setArguments( bundle );
      return fragment;
   }

   public FareCalculatorTaskFragment() {
   }

   /**
    * The lookup starts as soon as the fragment is created. If either id is missing, the fragment
    * removes itself without running the task or notifying the listener.
    */
   @Override
   public void onCreate( Bundle savedInstanceState ) {

      super.onCreate( savedInstanceState );

      Bundle args = getArguments();

      String entranceId = args.getString( "src" );
      String exitId = args.getString( "dest" );

      if( entranceId != null && exitId != null ) {
         FareLookupTask task = new FareLookupTask();
         task.execute( entranceId, exitId );
      } else {
         removeSelf();
      }
   }

   /**
    * Clearing the listener means a task that finishes after detach finds it null and reports
    * nothing.
    */
   @Override
   public void onDetach() {

      listener = null;
      super.onDetach();
   }

   /**
    * getFragmentManager returns null when the fragment is not attached, and then nothing is
    * removed. A commit after the host has saved its state throws IllegalStateException, which is
    * logged and leaves the fragment in place.
    */
   void removeSelf() {

      FragmentManager fragmentManager = getFragmentManager();
      if( fragmentManager != null ) {
         try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove( this );
            fragmentTransaction.commit();
         } catch ( IllegalStateException e ) {
            Log.e( "FareCalculatorTask", e.getMessage(), e );
         }
      }
   }

   class FareLookupTask extends AsyncTask<String, Void, String[]> {

      @Override
		protected String[] doInBackground(String... strings) {

         // The defaults keep the array at six entries even when the fetch throws
         // DisruptionFetchException. The listener then reads "Error" at every index instead of
         // failing on a short array.
         String[] fareResult = new String[] { "Error", "Error", "Error", "Error", "Error", "Error" };

         try {
            FareInfo elevatorService = ZenvirenApi.getStationToStationInfo( strings[ 0 ], strings[ 1 ] );
            // The index order is a contract with onFareResult: 0 blank, 1 miles, 2 off peak, 3
            // senior, 4 peak, 5 time. For example, railTime 25 becomes "25 mins".
            fareResult = new String[]{ "", elevatorService.compositeMiles, elevatorService.offPeakTime, elevatorService.seniorDisabled, elevatorService.peakTime, elevatorService.railTime + " mins" };
         } catch( DisruptionFetchException e ) {
            Log.e( "FareCalculatorTask", e.getMessage(), e );
         }

         return fareResult;
      }

      @Override
      protected void onPostExecute( String[] fareResult ) {
         // onPostExecute runs on the main thread, so the listener can touch views directly.
         if( listener != null ) {
            listener.onFareResult( fareResult );
         }

         // Removal happens whether or not a listener received the result.
         removeSelf();
      }
   }

   public interface FareResultListener {

      void onFareResult( String[] fareResult );
   }
}
