/*
 * Home-screen widget provider that writes DatabaseHelper.fetchTotalCounts into its widgets' count
 * text. It does this both on the system's update and when the app sends UPDATE_WIDGET. Both paths
 * end in updateWidgets.
 */
package com.solvimex.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.solvimex.SolviMexApp;
import com.solvimex.R;

/**
 * EventWidget shows how many events are scheduled within the next seven days
 */
public class EventWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgets(appWidgetManager, appWidgetIds, context);
    }

    /**
     * UPDATE_WIDGET, sent by Utils.sendBroadCast, refreshes every widget of this provider.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("UPDATE_WIDGET".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The custom broadcast carries no widget ids, so every id of this provider is looked
            // up from the manager.
            updateWidgets(appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, EventWidget.class)), context);
        } else {
            // Standard widget broadcasts go to the base class, which calls onUpdate for the update
            // action.
            super.onReceive(context, intent);
        }
    }

    private void updateWidgets(AppWidgetManager appWidgetManager, int[] appWidgetIds, Context context) {
        // One RemoteViews is built and applied to all ids, so every widget shows the same count.
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_event);
        mRemoteViews.setTextViewText(R.id.widget_event_tvCount, String.valueOf(SolviMexApp.getInstance().getDatabaseHelper().fetchTotalCounts()));
        appWidgetManager.updateAppWidget(appWidgetIds, mRemoteViews);
    }
}
