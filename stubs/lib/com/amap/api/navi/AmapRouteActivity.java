// Stand-in for the AMap navigation SDK's route screen (com.amap.api.navi): a plain page naming
// the start and end of the drive with their coordinates.
package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Arrays;

public class AmapRouteActivity extends Activity {

    public static final String EXTRA_START_NAME = "amap_navi_start_name";
    public static final String EXTRA_START = "amap_navi_start";
    public static final String EXTRA_END_NAME = "amap_navi_end_name";
    public static final String EXTRA_END = "amap_navi_end";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 96, 48, 48);
        text.setTextSize(18);
        text.setText("驾车导航\n起点：" + getIntent().getStringExtra(EXTRA_START_NAME)
                + " " + Arrays.toString(getIntent().getDoubleArrayExtra(EXTRA_START))
                + "\n终点：" + getIntent().getStringExtra(EXTRA_END_NAME)
                + " " + Arrays.toString(getIntent().getDoubleArrayExtra(EXTRA_END)));
        setContentView(text);
    }
}
