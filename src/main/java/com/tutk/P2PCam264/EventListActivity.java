/*
 * Searches one camera's recorded events and lists them. onCreate finds the camera by the index
 * MultiViewActivity.indexOf gives and registers this screen for its callbacks until onDestroy. A
 * search, from the bottom bar's listener or the custom range dialog, clears the list and sends one
 * list-event request. The answer comes back through receiveIOCtrlData, possibly in several pages,
 * which are appended on the UI thread until one carries the end flag. The spinner's position
 * indexes filterList, EVENT_NAMES and EVENT_TYPES at once, so the three must keep the same order
 * and length.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCamLive.Pixord.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One camera's event search (extras dev_uid and dev_uuid name the camera in MultiViewActivity's
 * lists). The bottom bar picks a time range and an event type; a search asks the camera for its
 * events of that range and type, and the list shows the time and type of each one it reports.
 */
public class EventListActivity extends Activity implements IRegisterIOTCListener
{
    /** The event type of each entry of filterList, in its order; the last one stands for all. */
    private static final int[] EVENT_TYPES = { AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONDECT, AVIOCTRLDEFs.AVIOCTRL_EVENT_VIDEOLOST,
            AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARM, AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONPASS, AVIOCTRLDEFs.AVIOCTRL_EVENT_VIDEORESUME,
            AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARMPASS, AVIOCTRLDEFs.AVIOCTRL_EVENT_EXPT_REBOOT, AVIOCTRLDEFs.AVIOCTRL_EVENT_SDFAULT,
            AVIOCTRLDEFs.AVIOCTRL_EVENT_FULLTIME_RECORDING, AVIOCTRLDEFs.AVIOCTRL_EVENT_ALL };
    /**
     * Spinner labels, in the same order as EVENT_TYPES. filterList is built from this array, so
     * entry i names EVENT_TYPES[i].
     */
    private static final int[] EVENT_NAMES = { R.string.evttype_motion_detection, R.string.evttype_video_lost,
            R.string.evttype_io_alarm, R.string.evttype_motion_pass, R.string.evttype_video_resume,
            R.string.evttype_io_alarm_pass, R.string.evttype_expt_reboot, R.string.evttype_sd_fault,
            R.string.evttype_fulltime_recording, R.string.evttype_all };

    View filterButton;
    View bottomBar;
    /**
     * Tracks whether bottomBar is on screen; the filter button's click reads it to choose between
     * searching and showing the bar again.
     */
    boolean bottomBarShown = true;
    SearchTimeSelector searchTimeSelector;
    int searchTimeType;
    /**
     * The last searched range in UTC milliseconds; showCustomSearch sets both values from its
     * pickers.
     */
    long startTime;
    long endTime;
    List<String> filterList = new ArrayList<String>();
    /** The camera channel searched: the one the camera shows. */
    int filterIndex;
    /** The chosen entry of filterList. */
    int playingFilterIndex;

    /**
     * The camera from MultiViewActivity.CameraList; receiveIOCtrlData drops answers from any other
     * camera object.
     */
    private MyCamera camera;
    /**
     * Everything found by the current search, in arrival order. It is changed only on the UI
     * thread and cleared at the start of each search.
     */
    private final List<AVIOCTRLDEFs.SAvEvent> events = new ArrayList<AVIOCTRLDEFs.SAvEvent>();
    private EventAdapter adapter;
    private TextView noResultText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_list);

        String uid = getIntent().getStringExtra("dev_uid");
        String uuid = getIntent().getStringExtra("dev_uuid");
        // indexOf gives the position shared by CameraList and DeviceList, so the camera and the
        // channel here belong to the same saved device.
        int index = MultiViewActivity.indexOf(uid, uuid);
        camera = MultiViewActivity.CameraList.get(index);
        filterIndex = MultiViewActivity.DeviceList.get(index).ChannelIndex;
        // Registered here and unregistered in onDestroy, so answers stop reaching this screen once
        // it is gone.
        camera.registerIOTCListener(this);

        for (int name : EVENT_NAMES)
        {
            filterList.add(getString(name));
        }
        // Starts on the last entry, which means all events; with ten names, playingFilterIndex is
        // 9.
        playingFilterIndex = filterList.size() - 1;
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, filterList);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner typeSpinner = (Spinner) findViewById(R.id.spnEventType);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setSelection(playingFilterIndex);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Only remembers the choice; nothing is searched until a search button is pressed.
                playingFilterIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        searchTimeSelector = (SearchTimeSelector) findViewById(R.id.searchTimeSelector);
        bottomBar = findViewById(R.id.bottomBar);
        // One listener serves both the search button and the filter button while the bar is shown.
        final View.OnClickListener filterListener = new EventListFilterListener(this);
        findViewById(R.id.searchButton).setOnClickListener(filterListener);
        // The filter button searches while the bottom bar is shown, and brings it back once it has slid out.
        filterButton = findViewById(R.id.filterButton);
        filterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (bottomBarShown)
                {
                    filterListener.onClick(view);
                }
                else
                {
                    bottomBarShown = true;
                    bottomBar.startAnimation(AnimationUtils.loadAnimation(EventListActivity.this, R.anim.bottombar_slide_show));
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        });

        noResultText = (TextView) findViewById(R.id.txtSearchNoResult);
        adapter = new EventAdapter();
        ((ListView) findViewById(R.id.lstEventList)).setAdapter(adapter);
    }

    @Override
    protected void onDestroy()
    {
        camera.unregisterIOTCListener(this);
        super.onDestroy();
    }

    /** Asks for the from and to date and time, then searches that range. */
    void showCustomSearch()
    {
        final View view = getLayoutInflater().inflate(R.layout.search_event_custom, null);
        new AlertDialog.Builder(this).setTitle(R.string.tips_search_custom).setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        startTime = pickedTime(view, R.id.datePickerFrom, R.id.timePickerFrom);
                        endTime = pickedTime(view, R.id.datePickerTo, R.id.timePickerTo);
                        // The last filterList entry means all types, so it goes to
                        // searchAllEvents. With ten entries, index 9 matches 9 + 1 == 10, while
                        // any lower index is looked up in EVENT_TYPES.
                        if (playingFilterIndex + 1 == filterList.size())
                            searchAllEvents(startTime, endTime, filterIndex);
                        else
                            searchEvents(startTime, endTime, filterIndex, playingFilterIndex);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private static long pickedTime(View view, int dateId, int timeId)
    {
        DatePicker date = (DatePicker) view.findViewById(dateId);
        TimePicker time = (TimePicker) view.findViewById(timeId);
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field first, so seconds and milliseconds are 0 instead of being
        // taken from the current time. The month from DatePicker is 0-based, as Calendar expects.
        calendar.clear();
        calendar.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHour(), time.getMinute());
        // Calendar.getInstance uses the default time zone, so the picked local time becomes UTC
        // milliseconds; for example, 10:30 local in a zone at UTC+2 gives 08:30 UTC.
        return calendar.getTimeInMillis();
    }

    /** Events of the filterList entry typeIndex between start and end (UTC milliseconds) on a channel. */
    void searchEvents(long start, long end, int channel, int typeIndex)
    {
        // Maps the spinner index to its event code; an index past the array's end throws
        // ArrayIndexOutOfBoundsException.
        requestEvents(start, end, channel, EVENT_TYPES[typeIndex]);
    }

    void searchAllEvents(long start, long end, int channel)
    {
        requestEvents(start, end, channel, AVIOCTRLDEFs.AVIOCTRL_EVENT_ALL);
    }

    private void requestEvents(long start, long end, int channel, int type)
    {
        // Clearing before the request keeps this answer's pages from mixing with rows of an
        // earlier search. The no-result text stays hidden until the last page arrives.
        events.clear();
        adapter.notifyDataSetChanged();
        noResultText.setVisibility(View.GONE);
        // The type code is cut to one byte for the request; the reply arrives later through
        // receiveIOCtrlData, not from this call.
        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ,
                AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseContent(channel, start, end, (byte) type, (byte) 0));
    }

    /** The camera answers in pages; after the last one an empty list shows the no-result text. */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int ioType, byte[] data)
    {
        // This listener sees every IO control answer of its camera, so anything other than the
        // list-event response, or a call for another camera object, is ignored.
        if (camera != this.camera || ioType != AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_RESP)
        {
            return;
        }
        // Parsing happens on the calling thread. Only the list and the view are touched on the UI
        // thread, which keeps events and the adapter in step.
        final AVIOCTRLDEFs.SMsgAVIoctrlListEventResp page = new AVIOCTRLDEFs.SMsgAVIoctrlListEventResp(data);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                events.addAll(page.events);
                adapter.notifyDataSetChanged();
                // The no-result text is decided only on the last page, so an empty early page of a
                // longer answer does not show it.
                if (page.endflag)
                {
                    noResultText.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * The remaining callbacks are required by IRegisterIOTCListener; this screen only needs IO
     * control data.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode)
    {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode)
    {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount)
    {
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp)
    {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameBuffer, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId)
    {
    }

    /** One row per found event: its local time and its type's name. */
    private class EventAdapter extends BaseAdapter
    {
        /**
         * Formats in the default time zone and locale, so each row shows local time.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public int getCount()
        {
            return events.size();
        }

        @Override
        public Object getItem(int position)
        {
            return events.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses a recycled row when the list offers one, and inflates only when convertView
            // is null.
            View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.search_event_result, parent, false);
            AVIOCTRLDEFs.SAvEvent event = events.get(position);
            ((TextView) row.findViewById(R.id.txtEventTime)).setText(format.format(new Date(event.time)));
            // Falls back to the raw event number when the code is not in EVENT_TYPES. Otherwise
            // the label at the same index of filterList is used; for example, a code equal to
            // EVENT_TYPES[0] shows the motion-detection name.
            String type = String.valueOf(event.event);
            for (int i = 0; i < EVENT_TYPES.length; i++)
            {
                if (EVENT_TYPES[i] == event.event)
                {
                    type = filterList.get(i);
                }
            }
            ((TextView) row.findViewById(R.id.txtEventType)).setText(type);
            return row;
        }
    }
}
