/*
 * Loads trips for a week, month or year window and turns them into per-period totals for the
 * trends screen. loadStats computes the window's start time and asks TripRepository to fetch trips
 * from then; the EmptyStateCallback it passes either shows the empty state or calls bucketize.
 * bucketize walks the trips from the newest day or month backwards, summarizes each period with
 * summarize, adds them into one aggregate Totals and hands it to view.updateCharts.
 */
package app.devsettings;

import app.settings.mapping.MyTripData;
import app.settings.mapping.TripRepository;
import app.ui.TrendsFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TripStatsPresenter {
    public TrendsFragment view;

    public TimeRange range = null;

    /**
     * Each constant holds a field passed to Calendar.add and how many units of it the window
     * spans; MONTH's count also sets how many daily buckets bucketize builds.
     */
    public enum TimeRange {
        WEEK(7, 7),
        MONTH(5, 30),
        YEAR(2, 12),
        PREP_AlL(0, 0);

        public final int calendarField;
        /**
         * Not final: loadStats overwrites MONTH's count, and because enum constants are shared,
         * every presenter and every later bucketize call sees the new value.
         */
        public int count;

        TimeRange(int calendarField, int count) {

            this.calendarField = calendarField;
            this.count = count;
        }
    }

    /**
     * Serves both as one bucket and as the aggregate; only the aggregate gets a buckets list. As
     * an inner class, each instance keeps a reference to its presenter.
     */
    public class Totals {
        public int position = 0;
        public String label = null;
        public long distance = 0;
        public long time = 0;
        public long tripCount = 0;
        public long highSpeedTime = 0;
        public int stopCount = 0;
        public int idleTime = 0;
        public int overspeedCount = 0;
        public long speedTotal = 0;
        public long maxSpeed = 0;
        public int averageSpeed;
        public List<Totals> buckets = null;
    }

    public void loadStats() {
        // range must be set before this call, since range.calendarField below is read for every
        // range.
        if (range == TimeRange.MONTH) {
            // number of days in the previous month
            Calendar cal = Calendar.getInstance();
            // Going back by today's day of month lands on the last day of the previous month: on
            // 10 March, 10 days back is 28 or 29 February, so count becomes 28 or 29.
            cal.add(Calendar.DATE, -Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            range.count = cal.get(Calendar.DAY_OF_MONTH);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.add(range.calendarField, -range.count);
        // back to the start of that day
        long mills = calendar.getTimeInMillis() - calendar.get(Calendar.HOUR_OF_DAY) * 3600000
                - calendar.get(Calendar.MINUTE) * 60000
                - calendar.get(Calendar.SECOND) * 1000;

        if (range == TimeRange.YEAR) {
            // Going back as many days as the current day of month moves from day D to the last day
            // of the month before, so from the 15th the start lands on the prior month's last day.
            mills -= calendar.get(Calendar.DATE) * 86400000L;
        }

        TripRepository repo = TripRepository.instance;
        // The result arrives later through the callback, which calls showEmptyState or bucketize,
        // so nothing is drawn here.
        repo.fetch(mills, new EmptyStateCallback(this, range, repo));
    }

    public final Totals summarize(List<MyTripData> trips) {
        Totals bucket = new Totals();
        // An empty list returns all-zero Totals and skips the division by zero below.
        if (trips.size() == 0) {
            return bucket;
        }

        for (MyTripData item : trips) {
            // Each getter's sum goes into the field written on its line, whatever that field is
            // named: getTripInMillis accumulates in speedTotal and getFcwCount in overspeedCount.
            bucket.speedTotal += item.getTripInMillis();
            bucket.highSpeedTime += item.getSpeedingMillis();
            bucket.distance += item.getSafeMillis();
            bucket.time += item.getDistractionsMillis();
            bucket.stopCount += item.getBrakingsCount();
            bucket.overspeedCount += item.getFcwCount();
            bucket.idleTime += item.getAccelerationsCount();
            bucket.tripCount += item.getSpeedPlusDistr();
            bucket.averageSpeed += item.getScore();
        }
        // Integer division truncates: scores 80 and 85 give 165 / 2 = 82.
        bucket.averageSpeed = bucket.averageSpeed / trips.size();
        return bucket;

    }

    /**
     * Expects allData ordered newest first. cal starts at now and moves back one day or month each
     * time a trip falls outside it; idx keeps the trip where the next bucket resumes.
     */
    public final void bucketize(TimeRange range, List<MyTripData> allData) {
        Totals main = new Totals();
        main.buckets = new ArrayList<>();
        int size = allData.size();
        Calendar cal = Calendar.getInstance();
        int idx = 0;
        // PREP_AlL has no case, so it yields an aggregate with zero totals and an empty bucket
        // list.
        switch (range) {
            case WEEK:
                // one bucket per day, walking back from today
                int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                for (int j = 1; j <= 7; j++) {
                    List<MyTripData> bucketData = new ArrayList<>();
                    for (int i = idx; i < size; i++) {
                        MyTripData item = allData.get(i);
                        // A trip with start time 0 stops the scan without moving idx, so this
                        // bucket and all later ones stop at that same trip.
                        if (item.getStartMillis() == 0) {
                            break;
                        }
                        Calendar bucketIndex = Calendar.getInstance();
                        bucketIndex.setTimeInMillis(item.getStartMillis());
                        // Trace with trips today and two days ago: bucket 1 takes today's trips
                        // and steps cal to yesterday; bucket 2 meets the older trip, steps cal
                        // again and stays empty; bucket 3 takes it.
                        if (bucketIndex.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR)) {
                            cal.add(Calendar.DATE, -1);
                            idx = i;
                            break;
                        }
                        bucketData.add(item);
                        if (i == size - 1) {
                            // Once the last trip is taken, idx past the end leaves every remaining
                            // bucket empty.
                            idx = size;
                        }
                    }
                    Totals bucket = this.summarize(bucketData);
                    main.time += bucket.time;
                    main.distance += bucket.distance;
                    main.highSpeedTime += bucket.highSpeedTime;
                    main.stopCount += bucket.stopCount;
                    main.idleTime += bucket.idleTime;
                    main.overspeedCount += bucket.overspeedCount;
                    main.speedTotal += bucket.speedTotal;
                    // maxSpeed ends as the largest single-bucket speedTotal, not a sum.
                    if (main.maxSpeed < bucket.speedTotal) {
                        main.maxSpeed = bucket.speedTotal;
                    }
                    // Buckets are added newest first, so today's bucket gets position 6 and the
                    // oldest 0.
                    bucket.position = 7 - j;
                    String label = "";
                    // DAY_OF_WEEK runs 1 (Sunday) to 7. With today Tuesday, 3: j = 1 gives 3, T; j
                    // = 3 gives 1, S; j = 4 gives 0, wrapped to 3 + 7 + 1 - 4 = 7, S for Saturday.
                    int _todayIndex = today + 1 - j;
                    if (_todayIndex < 1) {
                        _todayIndex = today + 7 + 1 - j;
                    }
                    switch (_todayIndex) {
                        case 1:
                            label = "S";
                            break;
                        case 2:
                            label = "M";
                            break;
                        case 3:
                            label = "T";
                            break;
                        case 4:
                            label = "W";
                            break;
                        case 5:
                            label = "T";
                            break;
                        case 6:
                            label = "F";
                            break;
                        case 7:
                            label = "S";
                            break;
                        default:
                            label = "None";
                            break;
                    }
                    bucket.label = label;
                    main.buckets.add(bucket);
                }
                break;
            case MONTH:
                today = Calendar.getInstance().get(Calendar.DATE);
                // One bucket per day; range.count is 30 unless loadStats has replaced it with the
                // previous month's length.
                for (int j = 1; j <= range.count; j++) {
                    List<MyTripData> bucketData = new ArrayList<>();
                    for (int i = idx; i < size; i++) {
                        MyTripData item = allData.get(i);
                        if (item.getStartMillis() == 0) {
                            break;
                        }
                        Calendar bucketIndex = Calendar.getInstance();
                        bucketIndex.setTimeInMillis(item.getStartMillis());
                        if (bucketIndex.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR)) {
                            cal.add(Calendar.DATE, -1);
                            idx = i;
                            break;
                        }
                        bucketData.add(item);
                        if (i == size - 1) {
                            idx = size;
                        }
                    }
                    Totals bucket = this.summarize(bucketData);
                    main.time += bucket.time;
                    main.distance += bucket.distance;
                    main.highSpeedTime += bucket.highSpeedTime;
                    main.stopCount += bucket.stopCount;
                    main.idleTime += bucket.idleTime;
                    main.overspeedCount += bucket.overspeedCount;
                    main.speedTotal += bucket.speedTotal;
                    if (main.maxSpeed < bucket.speedTotal) {
                        main.maxSpeed = bucket.speedTotal;
                    }
                    // Counts down from range.count - 1 for today to 0 for the oldest day.
                    bucket.position = range.count - j;
                    int _todayIndex = today + 1 - j;
                    if (_todayIndex < 1) {
                        // Labels wrap by range.count: today the 5th with count 30 gives 5, 4, 3,
                        // 2, 1, then 0 wraps to 30 and -1 to 29.
                        _todayIndex = range.count + _todayIndex;
                    }
                    bucket.label = String.valueOf(_todayIndex);
                    main.buckets.add(bucket);
                }
                break;
            case YEAR:
                // Calendar.MONTH is zero-based, so one is added to get 1 (January) to 12.
                today = Calendar.getInstance().get(Calendar.MONTH) + 1;
                for (int j = 1; j <= 12; j++) {
                    List<MyTripData> bucketData = new ArrayList<>();
                    for (int i = idx; i < size; i++) {
                        MyTripData item = allData.get(i);
                        if (item.getStartMillis() == 0) {
                            break;
                        }
                        Calendar bucketIndex = Calendar.getInstance();
                        bucketIndex.setTimeInMillis(item.getStartMillis());
                        // The month and the year are compared, so each bucket covers one calendar
                        // month and a miss steps cal back one month.
                        if (bucketIndex.get(Calendar.MONTH) != cal.get(Calendar.MONTH) || bucketIndex.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
                            cal.add(Calendar.MONTH, -1);
                            idx = i;
                            break;
                        }
                        bucketData.add(item);
                        if (i == size - 1) {
                            idx = size;
                        }
                    }
                    Totals bucket = this.summarize(bucketData);
                    main.time += bucket.time;
                    main.distance += bucket.distance;
                    main.highSpeedTime += bucket.highSpeedTime;
                    main.stopCount += bucket.stopCount;
                    main.idleTime += bucket.idleTime;
                    main.overspeedCount += bucket.overspeedCount;
                    main.speedTotal += bucket.speedTotal;
                    if (main.maxSpeed < bucket.speedTotal) {
                        main.maxSpeed = bucket.speedTotal;
                    }
                    // Counts down from 11 for the current month to 0 for the oldest.
                    bucket.position = 12 - j;
                    int _todayIndex = today + 1 - j;
                    if (_todayIndex < 1) {
                        // With today June, 6: j = 6 gives 1, J; j = 7 gives 0, wrapped to 12, D.
                        _todayIndex = 12 + _todayIndex;
                    }
                    String label = "";
                    switch (_todayIndex) {
                        case 1:
                            label = "J";
                            break;
                        case 2:
                            label = "F";
                            break;
                        case 3:
                            label = "M";
                            break;
                        case 4:
                            label = "A";
                            break;
                        case 5:
                            label = "M";
                            break;
                        case 6:
                            label = "J";
                            break;
                        case 7:
                            label = "J";
                            break;
                        case 8:
                            label = "A";
                            break;
                        case 9:
                            label = "S";
                            break;
                        case 10:
                            label = "O";
                            break;
                        case 11:
                            label = "N";
                            break;
                        case 12:
                            label = "D";
                            break;
                        default:
                            label = "None";
                            break;
                    }
                    bucket.label = label;
                    main.buckets.add(bucket);
                }
                break;
        }
        // The aggregate, with its summed fields and the bucket list in newest-first order, goes to
        // the view to draw.
        this.view.updateCharts(main);
    }

    public TripStatsPresenter(TimeRange range, TrendsFragment main) {
        this.range = range;
        this.view = main;

    }
}
