/*
 * Lists text sticker presets, each drawn in its own font as a preview. The font comes from the
 * unpacked Fonts folder on external storage when that file exists, and otherwise from the app's
 * assets under fonts/. A tap sends the whole Textstickerjson object to the fragment interface.
 */
package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.interfaces.WACM_NewTextFragment_Interface;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WACM_OnlineTextAdapter extends RecyclerView.Adapter<WACM_OnlineTextAdapter.ViewHolder>{
    private String TAG="WACM_OnlineTextAdapter";
    /**
     * The empty list is replaced by the constructor, which stores the caller's list.
     */
    private List<Textstickerjson> textstickerjsons=new ArrayList<>();
    private Context context;
    private WACM_NewTextFragment_Interface newTextFragment_interface;

    public WACM_OnlineTextAdapter(Context context, List<Textstickerjson> textstickerjsons, WACM_NewTextFragment_Interface newTextFragment_interface) {
        this.textstickerjsons = textstickerjsons;
        this.context = context;
        this.newTextFragment_interface = newTextFragment_interface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.online_text_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.onlinetext.setText(textstickerjsons.get(position).getText());
        // The typeface field holds a font file name, used as both the storage and the asset file
        // name.
        String fontName=textstickerjsons.get(position).getTypeface();
        Typeface typeface;
        // The path is the external storage root, then appfolder_name, then unzipfilename, then
        // Fonts, then the font name.
        File file=new File(Environment.getExternalStorageDirectory()+ File.separator+context.getResources().getString(R.string.appfolder_name)+ "/"+context.getResources().getString(R.string.unzipfilename)+"/Fonts/"+fontName);

        // Fonts found on storage take priority over a bundled asset of the same name.
        if (file.exists()){
            typeface = Typeface.createFromFile(Environment.getExternalStorageDirectory()+ File.separator+context.getResources().getString(R.string.appfolder_name)+ "/"+context.getResources().getString(R.string.unzipfilename)+"/Fonts/"+fontName);
        }else {
            // Typeface.createFromAsset throws a RuntimeException when no asset has that name.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        }
        // A new Typeface is created on every bind; none is cached between rows.
        holder.onlinetext.setTypeface(typeface);
        holder.onlinetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WACM_Utils.log(TAG,"inside of onlinetextclick");
                // Without an interface the tap is only logged.
                if (newTextFragment_interface!=null){
                    newTextFragment_interface.onTextstickerSelected(textstickerjsons.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the caller's list each time, so its current size decides the row count.
        return textstickerjsons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView onlinetext;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            onlinetext=itemView.findViewById(R.id.onlinetext);
        }
    }
}
