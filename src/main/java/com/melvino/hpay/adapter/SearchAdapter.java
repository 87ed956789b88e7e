/*
 * Lists found Bluetooth devices and connects the card terminal to the one tapped. Each stage is
 * reported to subscribers as a MessageEvent posted on the default EventBus. A tap stops discovery,
 * disconnects the terminal, shows a progress dialog and posts status "1"; a worker thread then
 * connects by address. On success it posts "3", saves the address and name in BaseApplication, and
 * 300 ms later reads the terminal info and posts "4" with its serial number. When the dialog is
 * dismissed, status "2" is posted if Controler.posConnected() is false at that moment.
 */
package com.melvino.hpay.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvino.hpay.BaseApplication;
import com.melvino.hpay.Bean.MessageEvent;
import com.melvino.hpay.Bean.SearchBean;
import com.melvino.hpay.R;
import com.melvino.hpay.utils.DialogUtil;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.ReadPosInfoResult;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyHolder> {

    private Context mContext;
    /**
     * Null until setData is called, yet getItemCount and onBindViewHolder read it directly, so
     * data must be set before the adapter is attached.
     */
    private ArrayList<SearchBean> mList;
    private BluetoothAdapter mMda;
    private BluetoothDevice mDevice;
    private final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");


    public SearchAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only swaps the reference and calls no notify method, so the caller has to refresh the
     * RecyclerView itself.
     */
    public void setData(ArrayList<SearchBean> list) {
        mList = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.search_item, null));
    }


    @Override
    public void onBindViewHolder(MyHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.name.setText(mList.get(position).getName());
        // The listener captures the bind-time position, which doConnect uses to look up both the
        // address and the name in mList.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击条目后连接对应的设备
                doConnect(position);
            }
        });
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView name;

        MyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    private void doConnect(@SuppressLint("RecyclerView") int position) {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Stopping discovery first follows the Android rule that an ongoing Bluetooth scan slows
        // down connection attempts.
        defaultAdapter.cancelDiscovery();

        Controler.disconnectPos();
        final ProgressDialog progressDialog = DialogUtil.showDialog(mContext, "正在连接设备。。。");
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setColor(ContextCompat.getColor(mContext, R.color.searching_color));
        messageEvent.setMessage("正在连接设备");
        // Status "1" marks connecting; the later posts use "3" for connected, "4" for initialising
        // with a serial number and "2" for failure.
        messageEvent.setStatus("1");
        EventBus.getDefault().post(messageEvent);

        // The worker dismisses the dialog on each of its branches, so this listener is the one
        // place that decides failure, based on the connection state at dismiss time.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressDialog.dismiss();
                if (!Controler.posConnected()) {
                    initFail();
                }
            }
        });

        String address = mList.get(position).getAddress();
        // Needs a well-formed hardware address string, because Android's getRemoteDevice rejects a
        // malformed one with IllegalArgumentException.
        BluetoothDevice remoteDevice = defaultAdapter.getRemoteDevice(address);
        // The connect call and the later info read run on this new thread instead of the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = remoteDevice.getAddress();
                if (address != null) {
                    Controler.connectPos(address);
                    // Checked once, right after connectPos returns.
                    if (Controler.posConnected()) {
                        // Gives this worker thread a looper, so new Handler() below binds to it.
                        // Looper.loop() then runs the delayed read on this same thread, which quits it.
                        Looper.prepare();

                        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setColor(ContextCompat.getColor(mContext, R.color.connected_color));
                        messageEvent.setMessage("终端连接成功");
                        messageEvent.setStatus("3");
                        EventBus.getDefault().post(messageEvent);

                        try {
                            // Stores the terminal's address and name under blue_address and
                            // blue_name. A failure here is only logged, so the delayed info read
                            // still runs.
                            BaseApplication.getInstance().set("blue_address", address);
                            BaseApplication.getInstance().set("blue_name", mList.get(position).getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // This Handler binds to the worker's looper, so the read runs on this
                        // thread 300 ms after the connected event, not on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // The serial number from this read is both logged and sent in the
                                // status "4" event.
                                ReadPosInfoResult readPosInfoResult = Controler.ReadPosInfo();
                                Log.d("adapter ", readPosInfoResult.sn);
                                MessageEvent messageEvent = new MessageEvent();
                                messageEvent.setColor((ContextCompat.getColor(mContext, R.color.connected_color)));
                                messageEvent.setMessage("正在初始化设备");
                                messageEvent.setStatus("4");
                                messageEvent.setSn(readPosInfoResult.sn);
                                EventBus.getDefault().post(messageEvent);
                                // This dismissal fires the listener, which posts no failure as
                                // long as posConnected is still true.
                                progressDialog.dismiss();
                                // Quitting ends the Looper.loop call below and lets the thread
                                // finish.
                                Looper.myLooper().quit();
                            }
                        }, 300);

                        Looper.loop();
                    } else {
                        progressDialog.dismiss(); // its dismiss listener posts the failure
                    }
                } else {
                    // A device without an address skips the connect call, and the dismiss listener
                    // then decides whether to report failure.
                    progressDialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * Posts status "2" with the failure colour; it is called only from the progress dialog's
     * dismiss listener.
     */
    private void initFail() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setColor((ContextCompat.getColor(mContext, R.color.connect_failed_color)));
        messageEvent.setMessage("连接失败");
        messageEvent.setStatus("2");
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setMda(BluetoothAdapter bluetoothAdapter) {
        this.mMda = bluetoothAdapter;
    }

}
