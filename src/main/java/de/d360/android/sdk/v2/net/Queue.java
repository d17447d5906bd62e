/*
 * Keeps outgoing HTTP messages in the SDK database and hands them to the request service.
 * addToHttpQueue stores a message and starts the service either at once or after a delay, so
 * events can be packed together. While the app is open, a handler loop resends the current
 * messages every five seconds. The shared instance comes from getInstance, which opens the
 * database connection on each call, and every operation does nothing unless a context and data
 * source were found at construction.
 */
package de.d360.android.sdk.v2.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.SQLHelper;
import de.d360.android.sdk.v2.storage.db.datasource.QueueMessageDataSource;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.ArrayList;

/**
 * Queue of {@link QueueMessageModel} objects.
 * It enqueue an object taking care of not running simultaneous requests and add possible delay strategy.
 */
public class Queue {
    protected Context context = null;
    QueueMessageDataSource dataSource = null;

    /**
     * True only when both context and data source were available in the constructor; a Queue built
     * before the SDK has a context stays inactive.
     */
    boolean isInitialized = false;

    Queue(){
        this.context = D360SdkInternalCore.getApplicationContext();
        if(context != null){
            this.dataSource = QueueMessageDataSource.getInstance();
        }
        if((context != null) && (dataSource != null)){
            this.isInitialized = true;
        }
    }

    /**
     * Returns the holder's shared instance and opens the database connection each time it is
     * fetched.
     */
    public static Queue getInstance() {
        Queue instance = QueueInstanceHolder.instance;
        instance.openDbConnection();
        return instance;
    }

    protected void openDbConnection() {
        if (this.isInitialized) {
            SQLHelper.getInstance().openDbConnection();
        }
    }

    /**
     * Created with the instance, so it posts to the looper of the thread that first loaded the
     * holder; delayed sends and the resend loop run there.
     */
    Handler handler = new Handler();
    /**
     * Read by the resend loop on each run; clearing it stops the loop at its next run.
     */
    boolean appIsOpen = false;

    /**
     * Starts the resend loop one second after the app opens. A loop still pending from an earlier
     * open is dropped first, so only one loop runs.
     */
    public void onApplicationOpened(){
        if(isInitialized){
            appIsOpen = true;
            handler.removeCallbacks(backgroundCleaner);
            handler.postDelayed(backgroundCleaner, 1000);
        }
    }

    /**
     * Does not cancel the pending run; the loop ends when that run sees appIsOpen false and does
     * not repost.
     */
    public void onApplicationClosed(){
        appIsOpen = false;
    }

    /**
     * Each run dispatches every message the data source reports as current and reschedules itself
     * five seconds later while the app stays open.
     */
    Runnable backgroundCleaner = new Runnable() {
        @Override
        public void run() {
            D360Log.d("(Queue#backgroundCLeaner) Checking for unsend messages");
            if(appIsOpen){
                if(isInitialized){
                    ArrayList<QueueMessageModel> queueMessageModels = dataSource.findCurrentMessages();
                    if(queueMessageModels != null){
                        for(QueueMessageModel message : queueMessageModels){
                            addToHttpQueue(message);
                        }
                        D360Log.d("(Queue#backgroundCLeaner) Resend message count: " + queueMessageModels.size());
                    }
                }
                // Reposted even when the queue is not initialized, so the loop keeps going as long
                // as the app is open.
                handler.postDelayed(this, 5000);
            }
        }
    };

    // This method is synchronized to avoid accesses from different threads
    public synchronized boolean updateQueueMessage(QueueMessageModel queueMessage){
        boolean result = false;

        if(isInitialized){
            result = dataSource.update(queueMessage);
        }
        return result;
    }

    // This method is synchronized to avoid accesses from different threads
    public synchronized int deleteQueueMessage(QueueMessageModel queueMessage){
        int result = 0;

        if(isInitialized){
            result = dataSource.delete(queueMessage);
        }
        return result;
    }

    /**
     * Returns null when the queue is not initialized.
     */
    public synchronized QueueMessageModel getQueuedMessage(long id){
        QueueMessageModel queueMessage = null;

        if(isInitialized){
            queueMessage = (QueueMessageModel) dataSource.getById(id);
        }
        return queueMessage;
    }

    /**
     * Starts the request service for one stored message, passing its id and the send action. If
     * the service is already running nothing happens here, and the message stays stored for the
     * resend loop or a later call.
     */
    public void addToHttpQueue(QueueMessageModel queueMessageModel){
        if(isInitialized){
            if(!Manager.getInstance().isRunning(Manager.Service.REQUEST)){
                Intent msgIntent = null;

                if(queueMessageModel != null){
                    msgIntent = new Intent(D360SdkInternalCore.getApplicationContext(), D360RequestService.class);
                    msgIntent.putExtra("queueId", queueMessageModel.getId());
                    msgIntent.putExtra("action", "events:send");
                }
                if(D360SdkInternalCore.getApplicationContext() != null && msgIntent != null){
                    D360Log.i("(Queue#addToHttpQueue()) Starting request service");
                    D360SdkInternalCore.getApplicationContext().startService(msgIntent);
                }
            }
        }
    }

    public void addToHttpQueue(String uri, String method, String data, int delay){
        if(isInitialized){
            // The delay is in seconds.
            QueueMessageModel queueMessageModel = dataSource.create(uri, method, data, delay);
            if(queueMessageModel != null){
                D360Log.i("(Queue#addToQueue()) Queue object created: " + queueMessageModel.toString());
                // Without a delay the pack check is skipped and the message goes straight to the
                // service.
                int unsendEvents = 1;
                if(delay != 0){
                    unsendEvents = dataSource.getCountWaitingEvents();
                }
                // A delayed message waits only while packing is enabled and the waiting count is
                // under the pack limit; e.g. limit 20 with 5 waiting posts a send after delay*1000
                // ms, while 20 waiting sends now because the pack is full.
                if(delay != 0 && ((D360SdkInternalCore.getEventsService().getPackSizeLimit() > unsendEvents)) && D360SdkInternalCore.getD360SharedPreferences().isEventsPackEnabled()){
                    // A delayed send is scheduled only when the handler holds no pending message
                    // with code 0; otherwise none is added here.
                    if(!handler.hasMessages(0)){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addToHttpQueue(queueMessageModel);
                            }
                        }, delay * 1000); // Time in milliseconds


                    }
                }else{
                    this.addToHttpQueue(queueMessageModel);
                }
            }else{
                D360Log.e("(Queue#addToHttpQueue()) Can't send ");
            }
        }
    }
}
