/*
 * Shows a picker screen that, depending on mode, lets the user choose either a state from a list
 * or a date of birth, and reports the choice through ResultListener before closing through the
 * activity's back action. mode, listener and optionally selectedState must be set before
 * onActivityCreated, where the chosen mode's widgets are shown and filled. The fragment and
 * PanCardStatePresenter reference each other: the presenter keeps the caller's arguments, loaded
 * areas and last confirmed date, and the fragment reads and writes them directly. In state mode
 * the list is built from presenter.areas when already loaded; otherwise an area-list request is
 * sent.
 */
package app.pancard.state;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import p.a.a.h.adapter.LocationStateAdapter;
import app.net.model.ConfigEntry;
import app.network.request.HttpRequest2;
import app.net.status.StatusRequest;
import app.resources.ResLayoutPanCard;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;

import com.lanreza.paysdk.pancard.widget.DatePicker;
import com.lanreza.paysdk.pancard.widget.DayPicker;
import com.lanreza.paysdk.pancard.widget.MonthPicker;
import com.lanreza.paysdk.pancard.widget.YearPicker;

import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class PanCardStateFragment extends BaseFragment implements View.OnClickListener, SelectView<PanCardStatePresenter> {

    /**
     * Values for mode; with MODE_UNKNOWN neither branch of onActivityCreated runs, so neither the
     * list nor the date picker is set up.
     */
    public static final int MODE_UNKNOWN = -1;
    public static final int MODE_STATE = 1;
    public static final int MODE_DOB = 2;

    public int mode = MODE_UNKNOWN;

    public PanCardStatePresenter presenter;

    /**
     * Gets the state's value text, or the date formatted by presenter.formatDate, when OK is
     * pressed.
     */
    public ResultListener listener;

    public TextView titleText;
    public TextView stateText;

    public TextView okButton;
    public TextView cancelButton;

    public RecyclerView stateList;
    public DatePicker datePicker;

    public LocationStateAdapter adapter;
    /**
     * Set by a list tap or beforehand by the caller; it is shown in stateText when state mode
     * starts and must be non-null for OK to report a state.
     */
    public ConfigEntry selectedState;


    public interface ResultListener {
        void onResult(int mode, String value);
    }

    /**
     * Given to the adapter when it is created; a tap only records and shows the state, and the
     * result is sent when OK is pressed.
     */
    public LocationStateAdapter.OnLocationClickListener adapterListener = new LocationStateAdapter.OnLocationClickListener() {
        @Override
        public void onClick(ConfigEntry state) {
            selectedState = state;
            stateText.setText(state.value);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.activity = getActivity();

        // A presenter set by the caller is reused and keeps its stored date; a new one assigns
        // itself to this.presenter in its constructor.
        if (presenter == null) {
            presenter = new PanCardStatePresenter(this);
        }

        presenter.activity = activity;
        // Without arguments, partner keeps its earlier value (null on a new presenter), which
        // TextUtils.isEmpty counts as empty, so no area request is sent.
        Bundle args = getArguments();
        if (args != null) {
            presenter.partner = args.getString("mid", "");
            presenter.uid = args.getString("uid", "");
            String userToken = args.getString("token", "");
            String userSource = args.getString("user_source", "");
            presenter.debug = args.getBoolean("isDebug", false);
        }


        if (mode == MODE_STATE) {
            stateList.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.GONE);

            titleText.setText(ResourceIds.pan_card_state_title);

            if (selectedState != null) {
                stateText.setText(selectedState.value);
            }

            if (presenter != null) {
                // presenter.view must be a PanCardStateFragment, or the cast below throws
                // ClassCastException.
                if (presenter.view != null) {
                    List<ConfigEntry> areas = presenter.areas;
                    if (areas != null && !areas.isEmpty()) {
                        // Areas are already loaded: show them in the view's list
                        PanCardStateFragment fragment = (PanCardStateFragment) presenter.view;
                        // The adapter is built once and reused, while the layout manager and
                        // adapter are attached again each time because stateList is looked up
                        // again in onViewCreated.
                        if (fragment.adapter == null) {
                            fragment.adapter = new LocationStateAdapter(fragment.activity, areas);
                            fragment.adapter.clickListener = fragment.adapterListener;
                        }
                        fragment.stateList.setLayoutManager(new LinearLayoutManager(fragment.activity));
                        fragment.stateList.setAdapter(fragment.adapter);
                        // Returning here skips the network request for areas that are already
                        // loaded.
                        return;
                    }
                }

                if (!TextUtils.isEmpty(presenter.partner)) {
                    Activity hostActivity = presenter.activity;
                    if (hostActivity != null) {
                        boolean debug = presenter.debug;
                        String partner = presenter.partner;
                        String uid = presenter.uid;
                        AreaListCallback callback = new AreaListCallback(presenter);
                        HttpRequest2 request = new HttpRequest2<>();
                        // debug chooses the test host over the production one and is also copied
                        // onto the request.
                        request.baseUrl = debug ? "http://test-game-lobby.example/" : "https://game-lobby.example/";
                        request.path = "api/general/area_list";
                        request.callback = callback;
                        // TreeMap keeps the parameters sorted by key, so partner comes before uid.
                        TreeMap<String, String> params = new TreeMap<>();
                        params.put("uid", uid);
                        params.put("partner", partner);
                        request.params = params;
                        request.debug = debug;
                        new StatusRequest(hostActivity, request, "api/general/area_list").execute();
                    }
                }
            }
        } else if (mode == MODE_DOB) {
            // Only the list is hidden here; the date picker is made visible after its positions
            // are set.
            stateList.setVisibility(View.GONE);

            if (presenter != null) {
                //set max date: 18 years before today
                Calendar calendar = Calendar.getInstance();
                int maxYear = calendar.get(Calendar.YEAR) - 18;
                calendar.set(maxYear, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // A zero year means no date was stored yet, so the default is one year before the
                // max: with current year Y the max year is Y-18 and the default year Y-19, with
                // today's month and day. Calendar months start at 0, hence the +1. On February 29
                // the lenient Calendar rolls the max to March 1 when Y-18 is not a leap year.
                if (presenter.year == 0) {
                    presenter.year = maxYear - 1;
                    presenter.month = calendar.get(Calendar.MONTH) + 1;
                    presenter.day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                datePicker.setMaxDate(calendar.getTimeInMillis());

                //set min date: January 1st, 100 years before today
                Calendar minCalendar = Calendar.getInstance();
                minCalendar.set(minCalendar.get(Calendar.YEAR) - 100, Calendar.JANUARY, 1);
                datePicker.setMinDate(minCalendar.getTimeInMillis());

                // Each picker's position is an offset from its lowest value, so the stored year,
                // month and day are converted to indexes; the month stored in the presenter is
                // 1-based.
                YearPicker yearPicker = datePicker.yearPicker;
                yearPicker.setCurrentPosition(presenter.year - yearPicker.startYear, true);
                MonthPicker monthPicker = datePicker.monthPicker;
                monthPicker.setCurrentPosition(presenter.month - monthPicker.minMonth, true);
                monthPicker.selectedMonth = presenter.month;
                DayPicker dayPicker = datePicker.dayPicker;
                dayPicker.setCurrentPosition(presenter.day - dayPicker.minDay, true);
                dayPicker.selectedDay = presenter.day;

                datePicker.setVisibility(View.VISIBLE);

                titleText.setText(ResourceIds.pan_card_birth_title);

                // stateText is filled once here from the picker's current date and afterwards kept
                // current by dateSelectedListener.
                datePicker.setOnDateSelectedListener(dateSelectedListener);

                String date = presenter.formatDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDay());
                stateText.setText(date);
            }
        }

    }

    /**
     * Only updates the preview text; the presenter's stored date changes only when OK is pressed.
     */
    public DatePicker.OnDateSelectedListener dateSelectedListener = new DatePicker.OnDateSelectedListener() {
        @Override
        public void onDateSelected(int year, int month, int dayOfMonth) {
            String text = presenter.formatDate(year, month, dayOfMonth);
            stateText.setText(text);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(ResLayoutPanCard.nemo_pay_pan_card_select_frm, container, false);
    }

    /**
     * Runs before onActivityCreated, so the views used there are already bound here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = view.findViewById(ViewIds.pan_card_select_title);
        stateText = view.findViewById(ViewIds.pan_card_select_state_text);
        stateList = view.findViewById(ViewIds.pan_card_state_recycler);
        datePicker = view.findViewById(ViewIds.pan_card_date_picker);
        okButton = view.findViewById(ViewIds.pan_card_state_ok_btn);
        cancelButton = view.findViewById(ViewIds.pan_card_state_cancel_btn);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * OK reports only when the mode has a value (always in date mode, in state mode only once a
     * state is chosen) and then closes the screen in every mode; Cancel closes without reporting.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.pan_card_state_ok_btn) {
            if (mode == MODE_DOB && datePicker != null && presenter != null) {
                final int year = datePicker.getYear();
                final int month = datePicker.getMonth();
                final int day = datePicker.getDay();

                // Saving the date means a later opening with the same presenter starts at this
                // date, because a non-zero year skips the default.
                presenter.year = year;
                presenter.month = month;
                presenter.day = day;

                String date = presenter.formatDate(year, month, day);
                if (listener != null) {
                    listener.onResult(mode, date);
                }
            } else if (mode == MODE_STATE && selectedState != null) {
                if (listener != null) {
                    listener.onResult(mode, selectedState.value);
                }
            }

            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (v.getId() == ViewIds.pan_card_state_cancel_btn && activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * onComplete drops the presenter's activity reference; its stored date and areas are kept.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onComplete();
        }
        super.onDestroy();
    }
}
