package fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnemex.R;

/**
 * Calendar screen opened from the drawer: a month calendar to look up dates.
 */
public class FragmentCalendar extends BasicFragment {
    View view;

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.fragment_calendar, parent, false);
        setHeading("Calendar");
        return view;
    }
}
