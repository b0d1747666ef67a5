/*
 * Supplies the three main pages, in fixed order: the tools page, the services page and the
 * app-introduction page, each with its own title.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyPagerAdapter extends FragmentPagerAdapter {
    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
        // Any position outside 0–2 falls back to a new ToolsFragment. FragmentPagerAdapter calls
        // getItem only when it holds no fragment yet for that position.
        switch (pos) {
            case 0:
                return ToolsFragment.newInstance("FirstFragment, Instance 1");
            case 1:
                return ServiceFragment.newInstance("SecondFragment, Instance 1");
            case 2:
                return AppFragment.newInstance("SecondFragment, Instance 1");
            default:
                return ToolsFragment.newInstance("FirstFragment, Instance 1");
        }

    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public String getPageTitle(int position) {
        // Positions 0 and 1 get their own titles. Every other position, including 2, gets the
        // third title.
        String result = "";
        if (position == 0) {
            result = "ابزارهای هوشمند";
        } else if (position == 1) {
            result = "سرویس های هوشمند";
        } else {
            result = "معرفی برنامه";
        }
        return result;
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }
}
