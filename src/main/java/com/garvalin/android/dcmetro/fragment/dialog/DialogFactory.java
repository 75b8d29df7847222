/*
 * Builds and hosts the app's dialog fragments. A static factory maps integer dialog codes to new
 * DialogFragment instances, and each nested DialogFragment subclass builds its Dialog in
 * onCreateDialog from values passed in its arguments Bundle. Choices flow back out through
 * listener interfaces, an AddressSelectionHost activity, launcher shortcut broadcasts, or small
 * settings written with PreferenceStore or the default SharedPreferences. Slow work (geocoding,
 * station database reads, ZenvirenApi calls) runs in AsyncTasks whose onPostExecute fills in the
 * dialog's views. The two address-search dialogs and the outage dialog cancel their running task
 * on detach, and their onPostExecute skips view updates once the task is cancelled.
 */
package com.garvalin.android.dcmetro.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.DCMetroHomeActivity;
import com.garvalin.android.dcmetro.activity.adapter2.FontListAdapter;
import com.garvalin.android.dcmetro.activity.adapter2.TimesAdapter;
import com.garvalin.android.dcmetro.db.entity.Station;
import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.ElevatorIncident;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusAgency;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusStop;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.Direction;

import app.prefs.PreferenceStore;
import app.ui.AddressSelectionHost;
import app.ui.maps.ViewAnimationUtils;
import app.error.DisruptionFetchException;
import app.metro.database.MetroDbHelper;
import app.zenviren.api.ZenvirenApi;
import ext.text.format.util.TextCleaner;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no instance state. Every member is static or a static nested type, so each dialog is built
 * from a Context and its arguments alone.
 */
public class DialogFactory {
    /**
     * Returns an unattached tile inflated with a null parent, so the caller must add it to a
     * container, as ElevatorOutageDialog does. Title and subtitle are trimmed and shown only when
     * non-null and non-blank; otherwise their views are set to GONE. Info is hidden only when it
     * is null, so a blank info string still leaves an empty text row visible. Example: (inflater,
     * null, null, "Loading...") gives a tile that shows only the text line "Loading...".
     */
    static View inflateInfoTile(LayoutInflater inflater, String title, String subtitle, String info) {
        View infoTile = inflater.inflate(R.layout.listitem_info_tile_flat, null);

        if (title != null && title.trim().length() > 0) {
            ((TextView) infoTile.findViewById(R.id.title)).setText(title.trim());
        } else {
            infoTile.findViewById(R.id.title).setVisibility(View.GONE);
        }

        if (subtitle != null && subtitle.trim().length() > 0) {
            ((TextView) infoTile.findViewById(R.id.subtitle)).setText(subtitle.trim());
        } else {
            infoTile.findViewById(R.id.subtitle).setVisibility(View.GONE);
        }

        View infoLabel = infoTile.findViewById(R.id.text);

        if (info != null) {
            ((TextView) infoLabel).setText(info.trim());
        } else {
            infoLabel.setVisibility(View.GONE);
        }
        return infoTile;
    }

    /**
     * Shortcut for createDialogFragment with no arguments, no handler and cancelable true. Dialogs
     * reached this way get null arguments, so it suits only codes whose dialogs work without a
     * Bundle.
     */
    public final static DialogFragment createFragment(Context context, int dialogType) {
        return createDialogFragment(context, dialogType, null, null, true);
    }

    /**
     * Same as createFragment, but passes the Bundle on. Only the codes that forward dialogArgs in
     * createDialogFragment make use of it.
     */
    public final static DialogFragment createFragmentWithArgs(Context context, int dialogType,
                                                              Bundle dialogArgs) {
        return createDialogFragment(context, dialogType, dialogArgs, null, true);
    }

    /**
     * Maps a numeric dialog code to a new, unshown fragment; the caller must show it through a
     * FragmentManager. Codes 101, 102 and 900 share one dialog. dialogArgs is forwarded only for
     * codes 401, 404, 405, 105, 106, 408 and 501, and cancelable only for codes 407 and 1003. Any
     * unlisted code falls through to default and returns null, so callers must check the result
     * before calling show.
     */
    public static final DialogFragment createDialogFragment(Context context, int dialogType,
                                                            Bundle dialogArgs,
                                                            Handler dialogResponse,
                                                            boolean cancelable) {
        DialogFragment dialogFragment = null;
        switch (dialogType) {
            case 101:
            case 102:
            case 900:
                dialogFragment = TransitInfoDialog.newInstance();
                break;

            case 406:
                dialogFragment = new FontConfigDialog();
                break;
            case 407:
                dialogFragment = LayoutDialog
                        .newInstanceCancelable(R.layout.fragment_dialog_font_help,
                                "Customize Your Fonts", cancelable);
                break;

            case 401:
                dialogFragment = ElevatorOutageDialog.newInstance(dialogArgs);
                break;

            case 404:
                dialogFragment = ShortcutDialog.newInstance(dialogArgs);
                break;

            case 104:
                dialogFragment = new WhatsNewDialog();
                break;

            case 405:
                dialogFragment = StationAmenitiesDialog.newInstance(dialogArgs);
                break;

            case 1301:
                dialogFragment = GooglePlayDialog.newInstance("Get Google Maps?",
                        "market://details?id=com.google.android.apps.maps");
                break;

            case 1302:
                dialogFragment = GooglePlayDialog.newInstance("Get Google Street View?",
                        "market://details?id=com.google.android.street");
                break;

            case 1300:
                dialogFragment = new QuitDialog();
                break;
            // Passes the caller's cancelable flag, which LayoutDialog applies only to
            // touch-outside dismissal.
            case 1003:
                dialogFragment = LayoutDialog
                        .newInstanceCancelable(R.layout.fragment_dialog_bus_favorite_update,
                                "Update Your Favorites", cancelable);
                break;

            // Uses newInstance, which stores no "cancelable" key, so the help dialog reads it as
            // true and closes on a touch outside.
            case 1000:
                dialogFragment = LayoutDialog.newInstance(R.layout.fragment_dialog_next_bus_zenviren_help,
                        "ZENVIREN Signs");
                break;
            case 1002:
                dialogFragment = new BusUrgencyDialog();
                break;
            case 1001:
                dialogFragment = LayoutDialog.newInstance(
                        R.layout.fragment_dialog_next_bus_art_help, "ART Signs");
                break;

            case 1400:
                dialogFragment = LocationLookupDialog.newInstance();
                break;
            case 105:
                dialogFragment = DestinationSearchDialog.newInstance(dialogArgs);
                break;
            case 106:
                dialogFragment = StationSelectionDialog.newInstance(dialogArgs);
                break;

            // Built directly instead of through a factory method. The Bundle must carry an int
            // "layout" that names a layout containing an R.id.ok button, because onCreateDialog
            // reads both without checks.
            case 408:
                FullscreenLayoutDialog layoutDialog = new FullscreenLayoutDialog();
                layoutDialog.setArguments(dialogArgs);
                dialogFragment = layoutDialog;
                break;

            case 501:
                dialogFragment = FavoriteManageDialog.newInstance(dialogArgs);
                break;
            default:
                break;
        }

        return dialogFragment;
    }

    /**
     * Asks for a label, then installs a home-screen shortcut that reopens DCMetroHomeActivity at
     * one bus stop. The route, direction and stop travel as Parcelables in the arguments, so they
     * survive re-creation of the fragment. The int "type" chooses the shortcut icon.
     */
    public final static class BusShortcutDialog extends DialogFragment {
        public static BusShortcutDialog newInstance(int type, BusAgency agency, BusRoute route,
                                                    Direction dir, BusStop stop) {
            Bundle args = new Bundle();
            args.putInt("type", type);
            args.putParcelable("agency", agency);
            args.putParcelable("route", route);
            args.putParcelable("direction", dir);
            args.putParcelable("stop", stop);

            BusShortcutDialog fragment = new BusShortcutDialog();
            fragment.setArguments(args);

            return fragment;
        }

        /**
         * Builds two intents. The launch intent carries the route, direction and stop extras for
         * DCMetroHomeActivity. The outer INSTALL_SHORTCUT broadcast wraps it with the label and
         * icon for the launcher to store. Does nothing when the fragment has no arguments. A
         * missing route, direction or stop simply leaves out its extras. A stop with null
         * coordinates gets empty "lat" and "lon" strings instead, so those extras exist but are
         * blank.
         */
        private void createShortcut(String label) {
            Activity activity = getActivity();

            Bundle args = getArguments();
            if (args != null) {
                int icon = 0;
                int type = args.getInt("type");
                BusAgency agency = args.getParcelable("agency");
                BusRoute route = args.getParcelable("route");
                Direction direction = args.getParcelable("direction");
                BusStop stop = args.getParcelable("stop");

                // Targets DCMetroHomeActivity explicitly, so only that activity can be opened from
                // the shortcut.
                Intent launchIntent = new Intent(activity, DCMetroHomeActivity.class);
                launchIntent.setAction(Intent.ACTION_MAIN);
                if (route != null) {
                    launchIntent.putExtra("route_id", route.tag);
                    launchIntent.putExtra("route_name", route.title);
                }
                if (direction != null) {
                    launchIntent.putExtra("direction_id", direction.tag);
                    launchIntent.putExtra("direction_name", direction.name);
                }
                if (stop != null) {
                    launchIntent.putExtra("stop_id", stop.tag);
                    launchIntent.putExtra("stop_name", stop.title);
                    launchIntent.putExtra("lat", stop.lat != null ? stop.lat : "");
                    launchIntent.putExtra("lon", stop.lon != null ? stop.lon : "");
                }
                launchIntent.putExtra("type", type);
                // Sets "nextbus_id" only for a stop with a non-empty stopId. A stop whose stopId
                // is null or "" leaves the extra absent rather than blank.
                if (stop != null && stop.stopId != null && stop.stopId.length() > 0) {
                    launchIntent.putExtra("nextbus_id", stop.stopId);
                }
                // NEW_TASK is needed because the launcher starts this intent from outside the
                // app's task. CLEAR_TOP closes any activities above an existing
                // DCMetroHomeActivity, so the shortcut returns to it instead of stacking another
                // copy.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Shortcut creation - all about the extra round about...
                Intent addIntent = new Intent();
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);

                // Each listed type value picks its own icon. Any other value, negative ones
                // included, falls to the generic bus icon. Example: type 9 gives
                // ic_shortcut_bus_dash, while type 6 is not listed and gives ic_shortcut_bus.
                switch (type) {
                    case 5:
                        icon = R.mipmap.ic_shortcut_bus_art;
                        break;
                    case 10:
                        icon = R.mipmap.ic_shortcut_bus_ffx_conn;
                        break;
                    case 9:
                        icon = R.mipmap.ic_shortcut_bus_dash;
                        break;
                    case 8:
                        icon = R.mipmap.ic_shortcut_bus_streetcar;
                        break;
                    case 1:
                        icon = R.mipmap.ic_shortcut_bus_c;
                        break;
                    case 0:
                        icon = R.mipmap.ic_shortcut_bus_m;
                        break;
                    case 2:
                        icon = R.mipmap.ic_shortcut_bus_cue;
                        break;
                    case 4:
                        icon = R.mipmap.ic_shortcut_bus_umd;
                        break;
                    case 3:
                        icon = R.mipmap.ic_shortcut_bus_pgc;
                        break;
                    case 7:
                        icon = R.mipmap.ic_shortcut_bus_gmason;
                        break;
                    default:
                        icon = R.mipmap.ic_shortcut_bus;
                        break;
                }
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(activity, icon));
                // The "duplicate" extra set to false asks the launcher not to add a second
                // shortcut with the same name and intent.
                addIntent.putExtra("duplicate", false);

                // The launcher, not this app, creates the icon when it receives this broadcast.
                // sendBroadcast returns nothing, so success or refusal is never reported back
                // here.
                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                activity.sendBroadcast(addIntent);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // requestWindowFeature must come before setContentView, and setFeatureDrawableResource
            // works only for a feature that has been requested, so these calls must keep this
            // order.
            final Dialog bss = new Dialog(getActivity());
            bss.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            bss.setContentView(R.layout.fragment_dialog_shortcut);

            Button btn = (Button) bss.findViewById(R.id.ok);

            EditText scName = (EditText) bss.findViewById(R.id.input);

            Bundle args = getArguments();
            if (args != null) {
                BusStop stop = args.getParcelable("stop");
                if (stop != null) {
                    // Pre-fills the label with the stop title. Without a stop, the field starts
                    // empty.
                    scName.setText(stop.title);
                }
            }

            bss.setTitle("Create Shortcut");
            bss.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.mipmap.ic_shortcut_bus);

            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the field again when the button is clicked, so the user's edits, not
                    // the pre-filled title, become the shortcut label.
                    EditText scName = (EditText) bss.findViewById(R.id.input);

                    createShortcut(scName.getText().toString());

                    BusShortcutDialog.this.dismiss();
                }

            });

            Button cancelBtn = (Button) bss.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BusShortcutDialog.this.dismiss();
                }

            });

            return bss;
        }
    }

    /**
     * Same label-and-install flow as BusShortcutDialog, but for a rail link. The "link" and "name"
     * arguments pass unchanged into the launch intent, and the rail icon is used for both the
     * dialog and the shortcut.
     */
    public final static class ShortcutDialog extends DialogFragment {
        public static ShortcutDialog newInstance(Bundle args) {
            ShortcutDialog fragment = new ShortcutDialog();
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Dialog bss = new Dialog(getActivity());
            bss.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            bss.setContentView(R.layout.fragment_dialog_shortcut);

            Button btn = (Button) bss.findViewById(R.id.ok);

            EditText scName = (EditText) bss.findViewById(R.id.input);

            // These defaults apply only when there are no arguments at all. A Bundle that lacks
            // either key returns null from getString, so the field and the extras can end up null.
            String link = "";
            String name = "ERROR";
            Bundle args = getArguments();
            if (args != null) {
                link = args.getString("link");
                name = args.getString("name");
            }

            scName.setText(name);

            bss.setTitle("Create Shortcut");
            bss.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.mipmap.ic_shortcut_rail);

            // Copied into finals so the click listener can capture them. The launch intent keeps
            // the original name even when the user types a different label.
            final String sLink = link;
            final String sName = name;
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EditText scName = (EditText) bss.findViewById(R.id.input);

                    createShortcut(scName.getText().toString(), sName, sLink);

                    ShortcutDialog.this.dismiss();
                }

            });

            Button cancelBtn = (Button) bss.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShortcutDialog.this.dismiss();
                }

            });

            return bss;
        }

        /**
         * Checks for a null activity first, so a click that arrives after detach does nothing. The
         * launch intent names DCMetroHomeActivity by package and class name instead of by Class
         * object. Both forms resolve to the same component.
         */
        void createShortcut(String label, String name, String link) {
            Activity activity = getActivity();
            Log.d("doCreateShortcut", "Activity: " + activity);

            if (activity != null) {
                String packageName = activity.getPackageName();
                String launchClass = DCMetroHomeActivity.class.getName();

                Intent launchIntent = new Intent();
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.setClassName(packageName, launchClass);
                launchIntent.putExtra("link", link);
                launchIntent.putExtra("name", name);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Shortcut creation - all about the extra round about...
                Intent addIntent = new Intent();
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(activity,
                                R.mipmap.ic_shortcut_rail));
                addIntent.putExtra("duplicate", false);

                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                Log.d("doCreateShortcut", "calling send broadcast");
                activity.sendBroadcast(addIntent);
            }
        }
    }

    /**
     * Lets the user rename or delete one favorite and reports the choice through FavoriteListener.
     * The listener is a plain field and is not stored in the arguments, so a fragment re-created
     * by the system falls back to the no-op defaultListener until setListener is called again.
     */
    public final static class FavoriteManageDialog extends DialogFragment {
        public interface FavoriteListener {
            void onRename(int itemId, String newName);

            void onDelete(int itemId);
        }

        /**
         * No-op listener, so the buttons can call listener without a null check before a real
         * listener is set.
         */
        private FavoriteListener defaultListener = new FavoriteListener() {
            @Override
            public void onRename(int itemId, String newName) {

            }

            @Override
            public void onDelete(int itemId) {

            }
        };

        private FavoriteListener listener = defaultListener;
        private String name;
        private String customName;
        /**
         * Both start at -1, meaning absent. The buttons report id when it is set and fall back to
         * position otherwise.
         */
        private int position = -1;
        private int id = -1;

        /**
         * Null resets the field to the no-op default instead of storing null, so listener stays
         * non-null for the click handlers.
         */
        public void setListener(FavoriteListener listener) {
            this.listener = listener != null ? listener : defaultListener;
        }

        public static FavoriteManageDialog newInstance(Bundle args) {
            FavoriteManageDialog fragment = new FavoriteManageDialog();
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Dialog d = new Dialog(getActivity());
            d.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            d.setContentView(R.layout.fragment_dialog_favorite_rename);

            // Tints the info icon with colorPrimary. SRC_ATOP keeps the icon's shape and replaces
            // its colour.
            int bgColor = getResources().getColor(R.color.colorPrimary);
            Drawable icon = getResources().getDrawable(R.drawable.ic_info);
            icon.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);

            d.setFeatureDrawable(Window.FEATURE_LEFT_ICON, icon);
            d.setTitle("Manage Favorite");
            d.setCancelable(true);
            d.setCanceledOnTouchOutside(true);
            // Called after setContentView, so it stretches the attached window to full width while
            // the height follows the content.
            d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);

            final EditText input = (EditText) d.findViewById(R.id.input);
            Button cancel = (Button) d.findViewById(R.id.cancel);
            Button rename = (Button) d.findViewById(R.id.rename);
            Button delete = (Button) d.findViewById(R.id.delete);
            ImageButton clear = (ImageButton) d.findViewById(R.id.clear);

            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    input.setText("");
                }
            });

            Bundle args = getArguments();
            if (args != null) {
                // The arguments use the upper-case keys NAME, CUSTOM_NAME, POSITION and ID. A
                // missing int key falls back to -1.
                this.name = args.getString("NAME");
                this.customName = args.getString("CUSTOM_NAME");
                this.position = args.getInt("POSITION", -1);
                this.id = args.getInt("ID", -1);

                // The custom name becomes the editable text and the original name the hint.
                // Example: with NAME "Station A" and CUSTOM_NAME "Work", the field shows "Work";
                // after the clear button empties it, "Station A" appears greyed out as the hint.
                input.setText(customName);
            }

            input.setHint(name);

            rename.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // id takes priority over position. With ID 7 and POSITION 2, onRename receives
                    // 7; with no ID, it receives 2. The input is trimmed, so "  Work " is passed
                    // as "Work", and a blank field passes "".
                    if (FavoriteManageDialog.this.id != -1) {
                        FavoriteManageDialog.this.listener.onRename(id, input.getText().toString
                                ().trim());
                    } else {
                        FavoriteManageDialog.this.listener.onRename(position, input.getText()
                                .toString().trim());
                    }

                    if (d != null) {
                        d.dismiss();
                    }
                }

            });

            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the same id-over-position choice as rename. The dialog is dismissed
                    // only after the listener returns.
                    if (FavoriteManageDialog.this.id != -1) {
                        FavoriteManageDialog.this.listener.onDelete(id);
                    } else {
                        FavoriteManageDialog.this.listener.onDelete(position);
                    }

                    if (d != null) {
                        d.dismiss();
                    }
                }

            });

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (d != null) {
                        d.dismiss();
                    }
                }

            });

            return d;
        }
    }

    /**
     * Reuses the font configuration layout but hides the font list and its heading. Only the
     * two-row urgency list is left, and its checked row is saved under "bus_urgency_config".
     */
    public final static class BusUrgencyDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Dialog d = new Dialog(getActivity());
            d.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            d.setContentView(R.layout.fragment_dialog_font);

            d.setTitle("Font Configuration");

            int bgColor = getResources().getColor(R.color.colorPrimary);
            Drawable icon = getResources().getDrawable(R.drawable.ic_action_font_tint);
            icon.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);

            d.setFeatureDrawable(Window.FEATURE_LEFT_ICON, icon);
            d.setCancelable(true);
            d.setCanceledOnTouchOutside(false);

            d.findViewById(R.id.font_list).setVisibility(View.GONE);
            d.findViewById(R.id.font_list_title).setVisibility(View.GONE);

            // Defaults to row 0 when nothing has been saved. The stored int is used directly as a
            // row index, and row i holds urgency i.
            int savedUrgencyId = PreferenceStore.getInt(getActivity(), "bus_urgency_config",
                    0);

            final ListView uListView = (ListView) d.findViewById(R.id.urgency_list);

            // Row order matters. Row 0 holds urgency 0 and row 1 holds urgency 1, so the checked
            // position equals the urgency value that gets saved.
            List<Map<String, Integer>> data = new ArrayList<>(
                    2);

            Map<String, Integer> u0 = new HashMap<>(
                    1);
            u0.put("urgency", 0);
            Map<String, Integer> u1 = new HashMap<>(
                    1);
            u1.put("urgency", 1);

            Log.d("FontDialogFragment", "Stored urgency ID: " + savedUrgencyId);

            data.add(u0);
            data.add(u1);

            String fromUi[] = {};
            int toUi[] = {};

            TimesAdapter uAdapter = new TimesAdapter(
                    getActivity(), data, R.layout.listitem_urgency_singlechoice, fromUi, toUi);

            uListView.setAdapter(uAdapter);
            uListView.setItemChecked(savedUrgencyId, true);

            d.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ListView returns INVALID_POSITION (-1) when no row is checked, and that -1
                    // is stored as it is.
                    int urgId = uListView.getCheckedItemPosition();

                    PreferenceStore.putInt(getActivity(),
                            "bus_urgency_config", urgId);
                    Log.d("FontDialogFragment", "Stored urgencyId: " + urgId);

                    BusUrgencyDialog.this.dismiss();
                }

            });

            d.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BusUrgencyDialog.this.dismiss();
                }

            });

            return d;
        }

    }

    /**
     * Edits two display settings in one dialog: the destination font under "dest_font" and the
     * urgency row under "urgency_config". Each is a single-choice list whose checked row index is
     * saved on Save. Cancel, or Back, closes the dialog without writing anything, and a touch
     * outside is ignored.
     */
    public final static class FontConfigDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Dialog d = new Dialog(getActivity());
            d.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            d.setContentView(R.layout.fragment_dialog_font);

            d.setTitle("Font Configuration");

            int bgColor = getResources().getColor(R.color.colorPrimary);
            Drawable icon = getResources().getDrawable(R.drawable.ic_action_font_tint);
            icon.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);

            d.setFeatureDrawable(Window.FEATURE_LEFT_ICON, icon);
            d.setCancelable(true);
            d.setCanceledOnTouchOutside(false);

            // Defaults to row 0 when no font has been saved, and the saved value is checked
            // directly as a row position.
            int savedFontId = PreferenceStore.getInt(
                    getActivity(), "dest_font", 0);

            final ListView listView = (ListView) d.findViewById(R.id.font_list);

            List<Map<String, Integer>> data = new ArrayList<>(2);

            // The map named dropbox holds font 1 and openbox holds font 0. openbox is added first,
            // so row 0 is font 0 and row 1 is font 1, and the saved row index equals the font
            // value.
            Map<String, Integer> dropbox = new HashMap<>(1);
            dropbox.put("font", 1);
            Map<String, Integer> openbox = new HashMap<>(1);
            openbox.put("font", 0);

            Log.d("FontDialogFragment", "Stored Font ID: " + savedFontId);

            data.add(openbox);
            data.add(dropbox);

            // Uses "urgency_config", a different key from the bus dialog's "bus_urgency_config",
            // so the two dialogs keep separate urgency choices.
            int savedUrgencyId = PreferenceStore.getInt(
                    getActivity(), "urgency_config", 0);

            final ListView uListView = (ListView) d.findViewById(R.id.urgency_list);

            List<Map<String, Integer>> uData = new ArrayList<>(
                    2);

            Map<String, Integer> u0 = new HashMap<>(
                    1);
            u0.put("urgency", 0);
            Map<String, Integer> u1 = new HashMap<>(
                    1);
            u1.put("urgency", 1);

            Log.d("FontDialogFragment", "Stored urgency ID: " + savedUrgencyId);

            uData.add(u0);
            uData.add(u1);

            String fromUi[] = {};
            int toUi[] = {};

            // Both lists get the same empty from/to arrays, so neither adapter is given any
            // key-to-view mapping through them.
            FontListAdapter fAdapter = new FontListAdapter(
                    getActivity(), data,
                    R.layout.listitem_font_singlechoice, fromUi, toUi);
            listView.setAdapter(fAdapter);
            listView.setItemChecked(savedFontId, true);

            TimesAdapter uAdapter = new TimesAdapter(
                    getActivity(), uData, R.layout.listitem_urgency_singlechoice, fromUi, toUi);

            uListView.setAdapter(uAdapter);
            uListView.setItemChecked(savedUrgencyId, true);

            // Writes both values before dismissing. Each list stores its own checked row, or -1
            // when that list has nothing checked.
            d.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = listView.getCheckedItemPosition();

                    PreferenceStore.putInt(getActivity(),
                            "dest_font", id);

                    Log.d("FontDialogFragment", "Stored Font: " + id);

                    int urgId = uListView.getCheckedItemPosition();

                    PreferenceStore.putInt(getActivity(),
                            "urgency_config", urgId);
                    Log.d("FontDialogFragment", "Stored urgencyId: " + urgId);

                    FontConfigDialog.this.dismiss();
                }

            });

            d.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FontConfigDialog.this.dismiss();
                }

            });

            return d;
        }

    }

    /**
     * Shows an arbitrary layout full screen on a translucent theme. Only its R.id.ok button can
     * close it: cancel and touch-outside are turned off, and the key listener swallows Back.
     * Requires arguments with an int "layout". A missing key makes getInt return 0, which is not a
     * valid layout resource.
     */
    public final static class FullscreenLayoutDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int layoutId = getArguments().getInt("layout");

            // The translucent full-screen theme has no title bar, so, unlike the other dialogs
            // here, no window feature is requested.
            final Dialog d = new Dialog(getActivity(),
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            d.setContentView(layoutId);
            d.setCancelable(false);
            d.setCanceledOnTouchOutside(false);

            d.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                    // Returning true for KEYCODE_BACK marks the event as handled, so the dialog
                    // stays open. All other keys return false and get normal handling.
                    return (KeyEvent.KEYCODE_BACK == keyCode);
                }
            });

            d.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FullscreenLayoutDialog.this.dismiss();
                }

            });

            return d;
        }

    }

    /**
     * Shows a static help layout with a tinted info icon and a title taken from the arguments. The
     * "cancelable" argument controls only whether a touch outside dismisses it.
     * setCancelable(true) keeps Back working in every case, and a missing flag reads as true.
     */
    public final static class LayoutDialog extends DialogFragment {
        private DialogInterface.OnDismissListener dismissListener = null;

        /**
         * Stores no "cancelable" key, so the dialog built from it closes on a touch outside.
         */
        public static LayoutDialog newInstance(int layout, String title) {
            Bundle args = new Bundle();
            args.putInt("layout", layout);
            args.putString("title", title);

            LayoutDialog help = new LayoutDialog();
            help.setArguments(args);

            return help;
        }

        /**
         * Same as newInstance but records the cancelable flag. With false, only Back closes the
         * dialog.
         */
        public static LayoutDialog newInstanceCancelable(int layout, String title,
                                                         boolean cancelable) {
            Bundle args = new Bundle();
            args.putInt("layout", layout);
            args.putString("title", title);
            args.putBoolean("cancelable", cancelable);

            LayoutDialog help = new LayoutDialog();
            help.setArguments(args);

            return help;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // super runs first so the fragment's own dismissal handling finishes before the
            // listener is told.
            super.onDismiss(dialog);

            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();

            int layoutId = args.getInt("layout");
            String title = args.getString("title");
            // getBoolean falls back to true when the key is absent, which is the case for dialogs
            // made with newInstance.
            boolean cancelable = args.getBoolean("cancelable", true);

            final Dialog d = new Dialog(getActivity());
            d.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            d.setContentView(layoutId);

            int bgColor = getResources().getColor(R.color.colorPrimary);
            Drawable icon = getResources().getDrawable(R.drawable.ic_info);
            icon.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);

            d.setFeatureDrawable(Window.FEATURE_LEFT_ICON, icon);
            d.setTitle(title);
            d.setCancelable(true);
            // Touch-outside follows the argument, while setCancelable(true) above keeps
            // Back-to-cancel on whatever the argument says.
            d.setCanceledOnTouchOutside(cancelable);

            return d;
        }
    }

    /**
     * Shows the release-notes layout. Its close button dismisses the Dialog directly, and the
     * window is stretched to full width with its height wrapping the content.
     */
    public final static class WhatsNewDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Dialog d = new Dialog(getActivity());
            d.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            d.setContentView(R.layout.fragment_dialog_whatsnew);

            int bgColor = getResources().getColor(R.color.colorPrimary);
            Drawable icon = getResources().getDrawable(R.drawable.ic_info);
            icon.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);

            d.setFeatureDrawable(Window.FEATURE_LEFT_ICON, icon);
            d.setTitle("What's New?");

            d.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });

            d.setCancelable(true);
            d.setCanceledOnTouchOutside(true);
            // Set after setContentView so the size applies to the attached window. FILL_PARENT is
            // the older name for MATCH_PARENT and has the same value.
            d.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            return d;
        }

    }

    /**
     * A fixed explanatory message with a single Ok button. It is built with the AndroidX
     * AlertDialog builder, while the other builder dialogs here use the platform one.
     */
    public final static class TransitInfoDialog extends DialogFragment {
        public static TransitInfoDialog newInstance() {
            TransitInfoDialog dialog = new TransitInfoDialog();
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(getContext());
            builder.setMessage("This result is based on Google's response for Transit directions. "
                    + "They may determine that your start or end location is 'out of range' of "
                    + "a source or destination. Try adjusting your start point or destination "
                    + "to be closer to a metro station or bus stop as well as the criteria "
                    + "in the trip settings.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            return builder.create();
        }
    }

    /**
     * Turns per-station "1" flags from the arguments into visible amenity icons in three groups:
     * parking, car share and bike parking. It adds a parking-details link when any parking flag is
     * set, shows dividers between the groups that are present, and shows a none message when no
     * flag is set.
     */
    public final static class StationAmenitiesDialog extends DialogFragment {

        public static StationAmenitiesDialog newInstance(Bundle args) {
            StationAmenitiesDialog fragment = new StationAmenitiesDialog();
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Dialog d = new Dialog(getActivity());
            d.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            d.setContentView(R.layout.fragment_dialog_station_services);

            d.setTitle("Station Amenities");
            d.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                    R.drawable.ic_dialog_station_amenities);

            Resources resources = getResources();

            Bundle args = getArguments();
            boolean hasAmenities = false;
            // Arguments must be present, because args is used without a null check. "id" defaults
            // to 0 when missing. The parking URL is the parking_url string with the id appended;
            // id 42 gives the parking_url text followed by "42".
            int stationId = args.getInt("id");
            String parkingUrl = resources.getString(R.string.parking_url) + stationId;
            String mp = args.getString("mp");
            String dp = args.getString("dp");
            String rp = args.getString("rp");
            String cs = args.getString("cs");
            String bs = args.getString("bs");
            String br = args.getString("br");
            String bl = args.getString("bl");

            // parking
            if (mp != null && "1".equals(mp)) {
                View mpView = d.findViewById(R.id.mp);
                mpView.setVisibility(View.VISIBLE);

                d.findViewById(R.id.parking_layout).setVisibility(View.VISIBLE);
                hasAmenities = true;
            }

            if (dp != null && "1".equals(dp)) {
                View dpView = d.findViewById(R.id.dp);
                dpView.setVisibility(View.VISIBLE);

                d.findViewById(R.id.parking_layout).setVisibility(View.VISIBLE);
                hasAmenities = true;
            }

            if (rp != null && "1".equals(rp)) {
                View rpView = d.findViewById(R.id.rp);
                rpView.setVisibility(View.VISIBLE);

                d.findViewById(R.id.parking_layout).setVisibility(View.VISIBLE);
                hasAmenities = true;
            }

            // The pattern matches runs of letters and spaces, so the whole text "Click for Parking
            // Details" becomes one link. The transform filter ignores the matched text and returns
            // parkingUrl. Because parkingUrl is also passed as the scheme, and the returned URL
            // already starts with it, no prefix is added.
            if (hasAmenities) {
                TextView link = (TextView) d.findViewById(R.id.link);
                link.setVisibility(View.VISIBLE);
                link.setMovementMethod(LinkMovementMethod.getInstance());
                Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
                    @Override
                    public String transformUrl(Matcher match, String url) {
                        return parkingUrl;
                    }
                };

                link.setText("Click for Parking Details");

                Pattern pattern = Pattern.compile("[a-zA-Z ]+");

                Linkify.addLinks(link, pattern, parkingUrl, null, transformFilter);
            }

            boolean hasCarShare = false;
            boolean hasBikePark = false;
            // carshare
            if (cs != null && "1".equals(cs)) {
                View csView = d.findViewById(R.id.cs);
                csView.setVisibility(View.VISIBLE);

                d.findViewById(R.id.carshare_layout).setVisibility(View.VISIBLE);
                hasCarShare = true;
            }

            // bike parking
            if (bs != null && "1".equals(bs)) {
                View bsView = d.findViewById(R.id.bs);
                bsView.setVisibility(View.VISIBLE);

                d.findViewById(R.id.bikepark_layout).setVisibility(View.VISIBLE);
                hasBikePark = true;
            }

            if (br != null && "1".equals(br)) {
                View brView = d.findViewById(R.id.br);
                brView.setVisibility(View.VISIBLE);

                d.findViewById(R.id.bikepark_layout).setVisibility(View.VISIBLE);
                hasBikePark = true;
            }

            if (bl != null && "1".equals(bl)) {
                View blView = d.findViewById(R.id.bl);
                blView.setVisibility(View.VISIBLE);

                d.findViewById(R.id.bikepark_layout).setVisibility(View.VISIBLE);
                hasBikePark = true;
            }

            // Divider 1 needs parking plus at least one other group. Divider 2 needs both car
            // share and bike parking. Example: parking and bike racks only shows divider 1 and
            // leaves divider 2 hidden.
            if (hasAmenities && (hasCarShare || hasBikePark)) {
                d.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
            }

            if (hasCarShare && hasBikePark) {
                d.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
            }

            // When no flag at all is set, the results area is hidden and the services_none message
            // is shown in its place.
            if (!(hasBikePark || hasCarShare || hasAmenities)) {
                TextView message = (TextView) d.findViewById(R.id.message);
                message.setText(R.string.services_none);
                message.setVisibility(View.VISIBLE);

                d.findViewById(R.id.results).setVisibility(View.GONE);
            }

            return d;
        }

    }

    /**
     * Asks whether to open a store page. On Yes, it starts an ACTION_VIEW intent on the given URI;
     * the factory passes market: URIs. When no installed activity can handle the URI,
     * ActivityNotFoundException is caught and a toast is shown instead. Both buttons dismiss the
     * dialog.
     */
    public final static class GooglePlayDialog extends DialogFragment {
        public static GooglePlayDialog newInstance(String title, String uri) {
            GooglePlayDialog fragment = new GooglePlayDialog();

            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("uri", uri);

            fragment.setArguments(args);

            return fragment;
        }

        @Override
        @SuppressWarnings("deprecation")
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            String title = args.getString("title");
            final String uri = args.getString("uri");

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(title);

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        // The intent has no component set, so the system picks whichever installed
                        // app handles the URI's scheme.
                        getActivity().startActivity(new Intent().setAction(
                                android.content.Intent.ACTION_VIEW).setData(
                                Uri.parse(uri)));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getActivity(), "Could not launch Google Play.",
                                Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            return builder.create();
        }
    }

    /**
     * Confirms quitting. Yes finishes the hosting activity and No only dismisses the dialog. The
     * empty public constructor lets the fragment framework re-create the dialog after a
     * configuration change.
     */
    public final static class QuitDialog extends DialogFragment {

        public QuitDialog() {
        }

        @Override
        @SuppressWarnings("deprecation")
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Are you sure you want to quit?");
            builder.setCancelable(true);

            // Tints the platform alert icon with colorPrimary before handing it to the builder.
            int bgColor = getResources().getColor(R.color.colorPrimary);
            Drawable icon = getResources().getDrawable(android.R.drawable.ic_dialog_alert);
            icon.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
            builder.setIcon(icon);

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    getActivity().finish();

                    dialog.dismiss();
                }

            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }

            });

            return builder.create();
        }
    }

    /**
     * Callback used by the destination and station dialogs. The Address may be built by hand: a
     * "Current Location" placeholder without coordinates, or a station with only its name,
     * latitude and longitude set.
     */
    public interface AddressListener {
        void onAddressSelected(Address address);
    }

    /**
     * Searches for a typed place with the platform Geocoder and hands the chosen Address to the
     * host activity when it implements AddressSelectionHost. The view fields are assigned in
     * onCreateDialog and used later by the click handlers and by LocationGeocodeTask, so the task
     * must not outlive the dialog; onCancel and onDetach cancel it. The last query is kept in the
     * default SharedPreferences under "nearest_station_last_query" and restored when the dialog
     * opens.
     */
    public static class LocationLookupDialog extends DialogFragment {
        ListView resultsList;
        EditText addressInput;
        Dialog dialog;
        LocationGeocodeTask geocodeTask;
        SmoothProgressBar progressBar;
        Button searchButton;

        public static LocationLookupDialog newInstance() {
            LocationLookupDialog lookupDialog = new LocationLookupDialog();

            return lookupDialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            FragmentActivity activity = getActivity();

            final Dialog d = new Dialog(activity);
            // Stored so the item click handler can dismiss the dialog from inside the list
            // listener.
            dialog = d;

            // requestFeature on the window must come before setContentView, and the padded title
            // string is shown as it is.
            d.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
            d.setTitle("Location Lookup              ");
            d.setContentView(R.layout.fragment_dialog_address_input);

            int bgColor = getResources().getColor(R.color.colorPrimary);
            Drawable icon = getResources().getDrawable(android.R.drawable.ic_menu_mylocation);
            icon.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);

            d.setFeatureDrawable(Window.FEATURE_LEFT_ICON, icon);
            d.setCancelable(true);
            // Cancels a running geocode before dismissing, so a late result is dropped instead of
            // updating views that are going away.
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (geocodeTask != null) {
                        geocodeTask.cancel(true);
                    }
                    dialog.dismiss();
                }

            });

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            addressInput = (EditText) d.findViewById(R.id.address);
            // Defaults to "" when no query has been saved, so the field starts empty.
            String lastQuery = prefs.getString("nearest_station_last_query", "");
            addressInput.setText(lastQuery);

            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forces the soft keyboard up so the user can type at once. setSelection then places
            // the cursor after the restored query.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            addressInput.setSelection(addressInput.getText().length());

            resultsList = (ListView) d.findViewById(R.id.searchResults);
            resultsList.setAdapter(new LocationAddressAdapter());

            resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (dialog != null) {
                        Address a = (Address) parent.getAdapter().getItem(position);

                        // Placeholder rows that the task builds for errors or empty results carry
                        // the URL "ERROR" and are ignored, so tapping one leaves the dialog open.
                        // A real address goes to the host only if the host implements
                        // AddressSelectionHost; otherwise the dialog still closes, with no result
                        // delivered.
                        if (a != null && !"ERROR".equals(a.getUrl())) {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                if (activity instanceof AddressSelectionHost) {
                                    AddressSelectionHost selectionHost = (AddressSelectionHost) activity;

                                    selectionHost.onAddressReceived(a);

                                }
                            }

                            dialog.dismiss();
                        }
                    }
                }

            });

            progressBar = (SmoothProgressBar) d.findViewById(R.id.progress_bar_smooth);

            searchButton = (Button) d.findViewById(R.id.search);
            searchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);

                    String query = addressInput.getText().toString();

                    // commit() writes synchronously on the UI thread. The query is saved even when
                    // it is blank and the search below is refused.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences
                            (getActivity());
                    prefs.edit().putString("nearest_station_last_query", query).commit();

                    // Only non-blank queries start a search. The button stays disabled until
                    // onPostExecute enables it again, so this button cannot start a second search
                    // while one is running.
                    if (query != null && query.trim().length() > 0) {
                        searchButton.setEnabled(false);
                        ViewAnimationUtils.show(progressBar);

                        // Fades the old results out while the progress bar shows. onPostExecute
                        // fades the list back in with the new data.
                        ViewAnimationUtils.fadeOut(resultsList, 250);

                        geocodeTask = new LocationGeocodeTask();
                        geocodeTask.execute(query);
                    } else {
                        Toast.makeText(getActivity(), "Please enter a location.", Toast
                                .LENGTH_SHORT).show();
                    }
                }

            });

            final ImageButton clearButton = (ImageButton) d.findViewById(R.id.clear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addressInput.setText("");

                    // The cast holds because resultsList is given a LocationAddressAdapter in
                    // onCreateDialog and no other adapter anywhere in this class.
                    ListAdapter listAdapter = resultsList.getAdapter();
                    LocationAddressAdapter lAdapter = (LocationAddressAdapter) listAdapter;
                    lAdapter.clearAddresses();
                    lAdapter.notifyDataSetChanged();

                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Unlike the search click, clearing shows the keyboard again so the user can
                    // type a new query at once.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });

            return d;
        }

        /**
         * Cancels an in-flight geocode so its onPostExecute sees isCancelled() and leaves the
         * detached dialog's views alone. cancel(true) may also interrupt the background thread.
         */
        @Override
        public void onDetach() {
            if (geocodeTask != null) {
                geocodeTask.cancel(true);
            }
            super.onDetach();
        }

        /**
         * Backs the result list with a list of Address that the task replaces as a whole.
         * getItemId returns 0 for every row. A null list, which the task returns when the fragment
         * had no activity, counts as empty.
         */
        private class LocationAddressAdapter extends BaseAdapter {
            private List<Address> addresses;

            public LocationAddressAdapter() {
                addresses = new ArrayList<Address>(10);
            }

            /**
             * Empties the current list in place, or creates a new one if the field is null, so the
             * field is never null after this call.
             */
            public void clearAddresses() {
                if (addresses != null) {
                    addresses.clear();
                } else {
                    addresses = new ArrayList<Address>(10);
                }
            }

            /**
             * Clears the old list in place, then keeps the incoming reference as is instead of
             * copying it, so the task's list becomes the adapter's data. Passing null leaves the
             * adapter empty.
             */
            public void setAddresses(List<Address> addresses) {
                clearAddresses();

                this.addresses = addresses;
            }

            @Override
            public int getCount() {
                return addresses != null ? addresses.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                // Returns null only when the list is null. With a non-null list, position must be
                // in range, since List.get throws otherwise.
                return addresses != null ? addresses.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    convertView = inflater.inflate(R.layout.listitem_address, null);
                }

                TextView line1 = (TextView) convertView.findViewById(R.id.line1);
                TextView line2 = (TextView) convertView.findViewById(R.id.line2);
                TextView line3 = (TextView) convertView.findViewById(R.id.line3);

                Address a = (Address) getItem(position);
                if (a != null) {
                    String addressLine1 = a.getAddressLine(0);
                    String addressLine2 = a.getAddressLine(1);
                    String addressLine3 = a.getAddressLine(2);

                    line1.setText(addressLine1);

                    if (addressLine2 != null && !addressLine2.isEmpty()) {
                        line2.setText(addressLine2);
                        line2.setVisibility(View.VISIBLE);
                    } else {
                        line2.setText("");
                        line2.setVisibility(View.GONE);
                    }

                    if (addressLine3 != null && !addressLine3.isEmpty()) {
                        line3.setText(addressLine3);
                        line3.setVisibility(View.VISIBLE);
                    } else {
                        line3.setText("");
                        line3.setVisibility(View.GONE);
                    }
                }

                return convertView;
            }

        }

        /**
         * Runs the Geocoder off the main thread. Whenever the activity exists, the result is
         * non-empty, with an "ERROR" placeholder substituted on failure or when nothing matches.
         * The four bounds are the lower-left and upper-right corners of the box that
         * getFromLocationName limits results to.
         */
        private class LocationGeocodeTask extends AsyncTask<String, Void, List<Address>> {
            double lowerLatitude = 38.634069;
            double lowerLongitude = -77.638041;
            double upperLatitude = 39.091732;
            double upperLongitude = -76.695963;

            /**
             * Asks for at most 5 matches. An IOException becomes a two-line "service unavailable"
             * placeholder, and a null or empty answer becomes a one-line "No results found."
             * placeholder. Both carry the URL "ERROR", so the click handler ignores them. If
             * getActivity() is null, the method returns null, which the adapter treats as empty.
             */
            @Override
            protected List<Address> doInBackground(String... params) {
                String query = params[0];
                List<Address> addresses = null;

                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Geocoder geocoder = new Geocoder(activity);
                    try {
                        addresses = geocoder.getFromLocationName(query, 5,
                                lowerLatitude,
                                lowerLongitude, upperLatitude, upperLongitude);

                        // Logs each match. The ternary iterates an empty list when the geocoder
                        // returned null, so the for-each does not throw a NullPointerException.
                        for (Address address : addresses != null ? addresses : new ArrayList<Address>(0)) {
                            Log.d("AddressLookupTask", "Address: " + address);
                        }
                    } catch (IOException ioe) {
                        Log.e("AddressLookupTask", ioe.getMessage(), ioe);

                        Address bad = new Address(Locale.getDefault());
                        bad.setAddressLine(0, "Google Address Service");
                        bad.setAddressLine(1, "is unavailable at this time.");
                        bad.setUrl("ERROR");

                        addresses = new ArrayList<Address>(1);
                        addresses.add(bad);
                    }

                    if (addresses == null || addresses.size() == 0) {
                        Address bad = new Address(Locale.getDefault());
                        bad.setAddressLine(0, "No results found.");

                        addresses = new ArrayList<Address>(1);
                        bad.setUrl("ERROR");
                        addresses.add(bad);
                    }
                }

                return addresses;
            }

            /**
             * Runs on the main thread. AsyncTask already sends cancelled tasks to onCancelled
             * instead of here, and the isCancelled check guards the same case. Otherwise, this
             * enables the button again that the search click disabled, and swaps the progress bar
             * for the refreshed list.
             */
            @Override
            protected void onPostExecute(List<Address> result) {
                if (!isCancelled()) {
                    ListAdapter listAdapter = resultsList.getAdapter();
                    LocationAddressAdapter lAdapter = (LocationAddressAdapter) listAdapter;
                    lAdapter.setAddresses(result);
                    lAdapter.notifyDataSetChanged();

                    searchButton.setEnabled(true);

                    ViewAnimationUtils.fadeOut(progressBar, 500);
                    ViewAnimationUtils.fadeIn(resultsList, 250);
                }
            }
        }
    }

    /**
     * Runs the same geocoding search as LocationLookupDialog, but hands the choice to the public
     * listener field instead of the activity. The "allowCurrentLocation" argument turns it into a
     * start-point picker with a Current Location button. onDetach resets the listener to the no-op
     * default, so the listener has to be set again after the fragment is re-created.
     */
    public static class DestinationSearchDialog extends DialogFragment {
        ListView resultsList;
        EditText addressInput;
        Dialog dialog;
        DestinationGeocodeTask geocodeTask;
        SmoothProgressBar progressBar;
        Button searchButton;

        private AddressListener defaultListener = new AddressListener() {
            @Override
            public void onAddressSelected(Address address) {
            }
        };

        /**
         * Public, and set by the caller after newInstance. It is not stored in the arguments.
         */
        public AddressListener listener = defaultListener;

        public static DestinationSearchDialog newInstance(Bundle args) {
            DestinationSearchDialog lookupDialog = new DestinationSearchDialog();
            lookupDialog.setArguments(args);

            return lookupDialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            FragmentActivity activity = getActivity();

            final Dialog d = new Dialog(activity);
            dialog = d;

            d.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
            d.setTitle("Destination Search");
            d.setContentView(R.layout.fragment_dialog_address_input);

            boolean searchCurrentLocales = false;

            Bundle args = getArguments();
            if (args != null) {
                // When true, this shows the Current Location button, changes the label and
                // retitles the dialog "Starting Location". When false or absent, the dialog stays
                // a plain destination search.
                searchCurrentLocales = args.getBoolean("allowCurrentLocation", false);
                if (searchCurrentLocales) {
                    Button btn = (Button) d.findViewById(R.id.currentLocation);
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            InputMethodManager imm =
                                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);

                            addressInput.getText().toString();

                            Address current = new Address(java.util.Locale.US);
                            current.setAddressLine(0, "Current Location");
                            listener.onAddressSelected(current);

                            dialog.dismiss();
                        }
                    });

                    TextView label = (TextView) d.findViewById(R.id.label);
                    label.setText("Or, search by name or address");

                    d.setTitle("Starting Location");
                }
            }

            int bgColor = getResources().getColor(R.color.colorPrimary);
            Drawable icon = getResources().getDrawable(android.R.drawable.ic_menu_mylocation);
            icon.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);

            d.setFeatureDrawable(Window.FEATURE_LEFT_ICON, icon);
            d.setCancelable(true);
            // Same cancel handling as the lookup dialog: stop the running geocode, then dismiss.
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (geocodeTask != null) {
                        geocodeTask.cancel(true);
                    }
                    dialog.dismiss();
                }

            });

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            addressInput = (EditText) d.findViewById(R.id.address);
            // The key read here has the boolean appended: "nearest_station_last_querytrue" for a
            // start-point picker and "nearest_station_last_queryfalse" otherwise.
            String lastQuery = prefs.getString("nearest_station_last_query" + searchCurrentLocales, "");
            addressInput.setText(lastQuery);

            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            addressInput.setSelection(addressInput.getText().length());

            resultsList = (ListView) d.findViewById(R.id.searchResults);
            resultsList.setAdapter(new DestinationAddressAdapter());

            resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (dialog != null) {
                        Address a = (Address) parent.getAdapter().getItem(position);

                        // Placeholder rows with the URL "ERROR" are ignored, so only real geocoder
                        // results reach the listener and close the dialog.
                        if (a != null && !"ERROR".equals(a.getUrl())) {
                            listener.onAddressSelected(a);

                            dialog.dismiss();
                        }
                    }
                }

            });

            progressBar = (SmoothProgressBar) d.findViewById(R.id.progress_bar_smooth);

            searchButton = (Button) d.findViewById(R.id.search);
            searchButton.setText("Search");
            searchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);

                    String query = addressInput.getText().toString();

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences
                            (getActivity());
                    prefs.edit().putString("nearest_station_last_query", query).commit();

                    // Same guard as the lookup dialog: blank input shows a toast, and anything
                    // else disables the button until the task's onPostExecute.
                    if (query != null && query.trim().length() > 0) {
                        searchButton.setEnabled(false);
                        ViewAnimationUtils.show(progressBar);
                        ViewAnimationUtils.fadeOut(resultsList, 250);

                        geocodeTask = new DestinationGeocodeTask();
                        geocodeTask.execute(query);
                    } else {
                        Toast.makeText(getActivity(), "Please enter a location.", Toast
                                .LENGTH_SHORT).show();
                    }
                }

            });

            final ImageButton clearButton = (ImageButton) d.findViewById(R.id.clear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the text and the results but, unlike the lookup dialog, leaves the
                    // keyboard as it is.
                    addressInput.setText("");

                    ListAdapter listAdapter = resultsList.getAdapter();
                    DestinationAddressAdapter lAdapter = (DestinationAddressAdapter) listAdapter;
                    lAdapter.clearAddresses();
                    lAdapter.notifyDataSetChanged();
                }
            });

            return d;
        }

        /**
         * Puts back the no-op listener so the departing caller is neither referenced nor called,
         * then cancels any running geocode.
         */
        @Override
        public void onDetach() {
            listener = defaultListener;
            if (geocodeTask != null) {
                geocodeTask.cancel(true);
            }
            super.onDetach();
        }

        /**
         * Same behaviour as LocationAddressAdapter. A null list counts as empty, and setAddresses
         * clears the old list in place before adopting the new one.
         */
        private class DestinationAddressAdapter extends BaseAdapter {
            private List<Address> addresses;

            public DestinationAddressAdapter() {
                addresses = new ArrayList<Address>(10);
            }

            public void clearAddresses() {
                if (addresses != null) {
                    addresses.clear();
                } else {
                    addresses = new ArrayList<Address>(10);
                }
            }

            public void setAddresses(List<Address> addresses) {
                clearAddresses();

                this.addresses = addresses;
            }

            @Override
            public int getCount() {
                return addresses != null ? addresses.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return addresses != null ? addresses.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    convertView = inflater.inflate(R.layout.listitem_address, null);
                }

                TextView line1 = (TextView) convertView.findViewById(R.id.line1);
                TextView line2 = (TextView) convertView.findViewById(R.id.line2);
                TextView line3 = (TextView) convertView.findViewById(R.id.line3);

                Address a = (Address) getItem(position);
                if (a != null) {
                    String addressLine1 = a.getAddressLine(0);
                    String addressLine2 = a.getAddressLine(1);
                    String addressLine3 = a.getAddressLine(2);

                    line1.setText(addressLine1);

                    if (addressLine2 != null && !addressLine2.isEmpty()) {
                        line2.setText(addressLine2);
                        line2.setVisibility(View.VISIBLE);
                    } else {
                        line2.setText("");
                        line2.setVisibility(View.GONE);
                    }

                    if (addressLine3 != null && !addressLine3.isEmpty()) {
                        line3.setText(addressLine3);
                        line3.setVisibility(View.VISIBLE);
                    } else {
                        line3.setText("");
                        line3.setVisibility(View.GONE);
                    }
                }

                return convertView;
            }

        }

        /**
         * Same bounded Geocoder search and "ERROR" placeholders as LocationGeocodeTask. Results go
         * into this dialog's DestinationAddressAdapter.
         */
        private class DestinationGeocodeTask extends AsyncTask<String, Void, List<Address>> {
            double lowerLatitude = 38.634069;
            double lowerLongitude = -77.638041;
            double upperLatitude = 39.091732;
            double upperLongitude = -76.695963;

            @Override
            protected List<Address> doInBackground(String... params) {
                String query = params[0];
                List<Address> addresses = null;

                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Geocoder geocoder = new Geocoder(activity);
                    try {
                        addresses = geocoder.getFromLocationName(query, 5,
                                lowerLatitude,
                                lowerLongitude, upperLatitude, upperLongitude);

                        for (Address address : addresses != null ? addresses : new ArrayList<Address>(0)) {
                            Log.d("AddressLookupTask", "Address: " + address);
                        }
                    } catch (IOException ioe) {
                        Log.e("AddressLookupTask", ioe.getMessage(), ioe);

                        Address bad = new Address(Locale.getDefault());
                        bad.setAddressLine(0, "Google Address Service");
                        bad.setAddressLine(1, "is unavailable at this time.");
                        bad.setUrl("ERROR");

                        addresses = new ArrayList<Address>(1);
                        addresses.add(bad);
                    }

                    if (addresses == null || addresses.size() == 0) {
                        Address bad = new Address(Locale.getDefault());
                        bad.setAddressLine(0, "No results found.");

                        addresses = new ArrayList<Address>(1);
                        bad.setUrl("ERROR");
                        addresses.add(bad);
                    }
                }

                return addresses;
            }

            @Override
            protected void onPostExecute(List<Address> result) {
                if (!isCancelled()) {
                    ListAdapter listAdapter = resultsList.getAdapter();
                    DestinationAddressAdapter lAdapter = (DestinationAddressAdapter) listAdapter;
                    lAdapter.setAddresses(result);
                    lAdapter.notifyDataSetChanged();

                    searchButton.setEnabled(true);

                    ViewAnimationUtils.fadeOut(progressBar, 500);
                    ViewAnimationUtils.fadeIn(resultsList, 250);
                }
            }
        }
    }

    /**
     * Lists the metro stations other than the one named by the "omit" argument, loaded from
     * MetroDbHelper in the background and sorted. On a tap, it looks up that station's coordinates
     * and reports them to the listener as an Address. Both lookups take their Context from the
     * dialog field, which onCreateDialog assigns before starting either task.
     */
    public static class StationSelectionDialog extends DialogFragment {

        private AddressListener defaultListener = new AddressListener() {
            @Override
            public void onAddressSelected(Address address) {
            }
        };

        public AddressListener listener = defaultListener;

        private Dialog dialog = null;
        private StationAdapter stationAdapter = null;
        private LinearLayoutManager layoutManager = null;

        public static StationSelectionDialog newInstance(Bundle args) {
            StationSelectionDialog lookupDialog = new StationSelectionDialog();
            lookupDialog.setArguments(args);

            return lookupDialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            FragmentActivity activity = getActivity();

            final Dialog d = new Dialog(activity);

            d.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
            d.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                    R.drawable.ic_add_location_white_24dp);
            d.setTitle("Metro Stations");
            d.setContentView(R.layout.fragment_dialog_metro_station_selection);
            d.setCancelable(true);

            // Must be set before the fetch task starts, because doInBackground reads
            // dialog.getContext().
            dialog = d;
            RecyclerView stationList = (RecyclerView) d.findViewById(R.id.stations);

            layoutManager = new LinearLayoutManager(activity);
            stationList.setLayoutManager(layoutManager);
            stationAdapter = new StationAdapter();
            stationList.setAdapter(stationAdapter);

            // Arguments are required, since getArguments() is used without a null check. A missing
            // "omit" becomes "", which is passed on to getStationsExceptName.
            final String omit = getArguments().getString("omit", "");

            AsyncTask<Void, Void, Station[]> stationFetch = new AsyncTask<Void, Void,
                    Station[]>() {
                @Override
                protected Station[] doInBackground(Void... params) {
                    // fetch all stations except the one specified
                    List<Station> stations = MetroDbHelper.getInstance(dialog.getContext())
                            .getStationsExceptName(omit);
                    // toArray with an array of the exact size fills and returns that array.
                    // Arrays.sort on an object array uses the natural ordering, so Station must
                    // implement Comparable or the sort throws ClassCastException.
                    Station[] stationArray = stations.toArray(
                            new Station[stations.size()]
                    );
                    if (stationArray != null) {
                        Arrays.sort(stationArray);
                    }
                    return stationArray;
                }

                @Override
                protected void onPostExecute(Station[] param) {
                    // Delivers the sorted array on the main thread. notifyDataSetChanged redraws
                    // the whole list because there is no per-item change tracking.
                    if (stationAdapter != null) {
                        stationAdapter.setStations(param);
                        stationAdapter.notifyDataSetChanged();
                    }
                }
            };
            stationFetch.execute();

            return d;
        }

        /**
         * Starts with an empty array, so the list stays blank until the fetch finishes.
         * setStations also accepts null, which counts as zero items.
         */
        private class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> {

            private Station[] stations = new Station[0];

            public StationAdapter() {
            }

            @Override
            public void onBindViewHolder(StationViewHolder holder, int position) {
                // The bounds check skips binding for a position outside the current array, and the
                // holder is left as it was.
                if (position > -1 && stations != null && position < stations.length) {
                    final Station station = stations[position];

                    holder.label.setText(stations[position].getName());
                    // A fresh click listener is attached on every bind and captures this row's
                    // station, so a reused holder reports the station it currently shows.
                    holder.label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // fetch the coordinates from the database and send to the
                            // listener as a virtual Address object
                            AsyncTask<Void, Void, Float[]> coordinateLookup =
                                    new AsyncTask<Void, Void, Float[]>() {
                                        @Override
                                        protected Float[] doInBackground(Void... params) {
                                            Context ctx = dialog.getContext();

                                            // Copies the float[] into boxed Float values, because
                                            // AsyncTask's result type must be an object type.
                                            float[] latLng = MetroDbHelper
                                                    .getInstance(ctx)
                                                    .getStationCoordinates(station.getStationId());
                                            Float[] floatValues = new Float[latLng.length];
                                            for (int i = 0; i < latLng.length; i++) {
                                                floatValues[i] = new Float(latLng[i]);
                                            }

                                            return floatValues;
                                        }

                                        @Override
                                        protected void onPostExecute(Float[] param) {
                                            if (param != null && param.length == 2) {
                                                Address address = new Address(Locale.getDefault());
                                                address.setAddressLine(0, station.getName());
                                                address.setLatitude(param[0]);
                                                address.setLongitude(param[1]);
                                                listener.onAddressSelected(address);
                                            }

                                            dialog.dismiss();
                                        }
                                    };
                            coordinateLookup.execute();
                        }
                    });
                }
            }

            /**
             * Inflates with attachToRoot false, so the RecyclerView attaches the row itself while
             * the parent's layout params still apply.
             */
            @Override
            public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View listItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_text_button, parent, false);
                return new StationViewHolder(listItem);
            }

            public void setStations(Station[] stations) {
                this.stations = stations;
            }

            @Override
            public int getItemCount() {
                return stations != null ? stations.length : 0;
            }

            class StationViewHolder extends RecyclerView.ViewHolder {

                public TextView label = null;

                public StationViewHolder(View itemView) {
                    super(itemView);
                    label = (TextView) itemView.findViewById(R.id.text);
                }
            }

        }

    }

    /**
     * Shows elevator and escalator outages for one station. It starts with a Loading tile, then
     * either renders incidents passed in the "incidents" argument at once or fetches them with
     * OutageLoadTask using the station id in "id". showOutages replaces whatever the results
     * container holds. dialog is set in onCreateDialog and used by showOutages, so showOutages
     * must not run before onCreateDialog.
     */
    public static class ElevatorOutageDialog extends DialogFragment {
        Dialog dialog;
        OutageLoadTask outageTask;

        public ElevatorOutageDialog() {
        }

        public static ElevatorOutageDialog newInstance(Bundle args) {
            ElevatorOutageDialog fragment = new ElevatorOutageDialog();
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        @SuppressWarnings("deprecation")
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int bgColor = getResources().getColor(R.color.colorPrimary);
            FragmentActivity activity = getActivity();

            final Dialog d = new Dialog(activity);
            dialog = d;
            // Read as a String here and parsed to an int inside OutageLoadTask.
            String stationId = getArguments().getString("id");

            d.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);

            d.setTitle("Elevator/Escalator Outages");

            LayoutInflater inflater = LayoutInflater.from(activity);
            View content = inflater.inflate(R.layout.fragment_scrollable_linearlayout_dialog, null);
            LinearLayout results = (LinearLayout) content.findViewById(R.id.results);
            // Placeholder tile that showOutages removes when results arrive.
            View loading = DialogFactory.inflateInfoTile(inflater, null, null, "Loading...");
            results.addView(loading);

            d.setContentView(content);

            Drawable icon = getResources().getDrawable(R.drawable.ic_action_outage);
            icon.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);

            d.setFeatureDrawable(Window.FEATURE_LEFT_ICON, icon);
            d.setCancelable(true);
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }

            });

            ElevatorIncident[] incidents = null;
            Parcelable[] argsIncidents = getArguments().getParcelableArray("incidents");
            // Passed-in incidents are used only when the stored array is itself an
            // ElevatorIncident[]. Any other array type, or no array at all, starts a fresh fetch.
            if (argsIncidents instanceof ElevatorIncident[]) {
                incidents = (ElevatorIncident[]) argsIncidents;
            }
            if (incidents == null) {
                outageTask = new OutageLoadTask(activity);
                outageTask.execute(stationId);
            } else {
                showOutages(incidents, false);
            }

            return d;
        }

        /**
         * Clears the results container and fills it in one of three ways. With hasError set, it
         * shows an error message, and this wins even when some incidents were found. With a
         * non-empty array, it adds one tile per item. Otherwise, it shows a no-outages message.
         * Example: 2 incidents and no error give 2 tiles and an early return; an empty array with
         * no error gives the no-outages tile.
         */
        private void showOutages(Object[] incidents, boolean hasError) {
            LinearLayout results = (LinearLayout) dialog.findViewById(R.id.results);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            results.removeAllViews();

            String message = null;
            if (hasError) {
                message = "ZENVIREN reported an error.\nTry again later.";
            } else if (incidents != null && incidents.length > 0) {
                for (int i = 0; i < incidents.length; i++) {
                    View infoTile = null;
                    // ElevatorIncident items get the dedicated outage layout with station,
                    // location and symptom text. Any other object falls back to a generic info
                    // tile built from its toString.
                    if (incidents[i] instanceof ElevatorIncident) {
                        infoTile = inflater.inflate(R.layout.listitem_outage_flat, null);

                        TextView name = (TextView) infoTile.findViewById(R.id.stationName);
                        name.setText(((ElevatorIncident) incidents[i]).stationName);

                        TextView locationDesc = (TextView) infoTile.findViewById(R.id
                                .locationDescription);
                        locationDesc.setText(((ElevatorIncident) incidents[i])
                                .locationDescription);

                        TextView symDesc = (TextView) infoTile.findViewById(R.id
                                .symptomDescription);
                        symDesc.setText(((ElevatorIncident) incidents[i]).symptomDescription);
                    } else {
                        String desc = incidents[i].toString();
                        desc = TextCleaner.clean(desc);

                        String descStart = null;
                        String descEnd = null;
                        // Splits the cleaned text at its first hyphen: the part before it is the
                        // subtitle and the part after it is the body. Example: cleaned text
                        // "Station - Out of service" gives subtitle "Station" and body "Out of
                        // service". Text without a hyphen becomes the body alone, and a leading
                        // hyphen gives an empty subtitle, which inflateInfoTile hides.
                        int split = desc.indexOf("-");
                        if (split > -1) {
                            descStart = desc.substring(0, split).trim();
                            descEnd = desc.substring(split + 1).trim();
                        } else {
                            descEnd = desc.trim();
                        }

                        infoTile = DialogFactory.inflateInfoTile(inflater, null, descStart, descEnd);
                    }

                    results.addView(infoTile);
                }

                // Returns early so the message tile below is added only for the error and empty
                // cases.
                return;
            } else {
                message = "ZENVIREN reports that there are currently no outages at this station.";
            }

            View infoTile = DialogFactory.inflateInfoTile(inflater, null, null, message);
            results.addView(infoTile);
        }

        /**
         * Collects incidents for the station under each of its codes. hasError is written on the
         * background thread and read in onPostExecute; AsyncTask orders those two steps, so the
         * flag's final value is seen there.
         */
        private class OutageLoadTask extends AsyncTask<String, Void, Object[]> {
            private boolean hasError = false;
            Context context;

            public OutageLoadTask(Context context) {
                this.context = context;
            }

            @Override
            protected Object[] doInBackground(String... params) {
                ArrayList<Object> allIncidents = new ArrayList<>();
                ArrayList<String> locationNames = new ArrayList<>();

                if (params != null && params.length > 0) {
                    RailDatabase railDb = RailDatabase.getInstance(context);

                    // params[0] must be a decimal station id. It is trimmed first, so " 12 "
                    // parses as 12, while a non-numeric value throws NumberFormatException out of
                    // the task.
                    int stationId = Integer.parseInt(params[0].trim());
                    StationEntity station =
                            railDb.getStationDao().getStationById(stationId);

                    // Incidents are looked up under each non-null station code (the entity keeps
                    // codes 1-3 in nameKo, nameEn and nameJp), and all results are merged; an
                    // incident matched under two of them appears twice.
                    if (station.getNameKo() != null) {
                        locationNames.add(station.getNameKo());
                    }

                    if (station.getNameEn() != null) {
                        locationNames.add(station.getNameEn());
                    }

                    if (station.getNameJp() != null) {
                        locationNames.add(station.getNameJp());
                    }
                }

                // Each code is fetched separately. A DisruptionFetchException for one code sets
                // hasError, but the loop still tries the rest, and incidents from successful calls
                // are kept.
                for (String location : locationNames) {
                    try {
                        ElevatorIncident[] incidents = ZenvirenApi
                                .getElevatorIncidents(location);
                        if (incidents != null) {
                            for (ElevatorIncident incident : incidents) {
                                allIncidents.add(incident);
                            }
                        }
                    } catch (DisruptionFetchException dfe) {
                        dfe.printStackTrace();
                        hasError = true;
                    }
                }

                // Returns Object[] so showOutages can take incident objects and other items alike.
                // No codes, or no incidents, give an empty array, which shows the no-outages
                // message unless hasError is set.
                return allIncidents.toArray(new Object[allIncidents.size()]);
            }

            @Override
            protected void onPostExecute(Object[] result) {
                // Skips rendering after cancel, because the dialog may already be detached.
                if (!isCancelled()) {
                    showOutages(result, hasError);
                }
            }
        }

        /**
         * Cancels a running fetch so its result is never drawn into a detached dialog.
         */
        @Override
        public void onDetach() {
            if (outageTask != null) {
                outageTask.cancel(true);
            }
            super.onDetach();
        }

    }
}
