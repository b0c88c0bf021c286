/*
 * Sets up the home screen widget so that a tap on it opens RCMainActivity; RCMainActivity.onPause
 * fills in the region text.
 */
package ru.cyvilin.regionalcodes;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

public class WidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget);

        // FLAG_IMMUTABLE is passed from API 23, where the flag exists; earlier versions get no
        // flags.
        views.setOnClickPendingIntent(R.id.widget, PendingIntent.getActivity(
                context,
                0,
                new Intent(context, RCMainActivity.class),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0
        ));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
