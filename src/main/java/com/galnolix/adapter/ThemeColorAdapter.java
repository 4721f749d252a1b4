package com.galnolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnolix.R;
import com.galnolix.interfaces.OnColorClickListener;
import com.galnolix.model.ThemeColorModel;
import com.galnolix.utils.Constant;
import com.galnolix.utils.Utils;

import java.util.List;

/**
 * Shows a list of theme colours, each cell giving the colour's name and a card filled with the
 * colour, and draws the cell at selectedPosition with a bordered background. The starting
 * selection is read from stored user defaults in the constructor. Tapping a cell makes it
 * selected, hands its model to the OnColorClickListener and redraws every cell. Binding the
 * highlighted cell writes its position back to storage.
 */
public  class ThemeColorAdapter  extends RecyclerView.Adapter<ThemeColorAdapter.ViewHolder>{

        Context context;
    List<ThemeColorModel> list;
    private OnColorClickListener onColorClickListener;

    /**
     * Index into list of the highlighted cell; compared against the position in each bind.
     */
    int selectedPosition;

        public ThemeColorAdapter(Context context, List<ThemeColorModel> list, OnColorClickListener onColorClickListener){
            this.context=context;
            this.list = list;
            this.onColorClickListener = onColorClickListener;
            selectedPosition = Utils.getIntFromUserDefaults(context, Constant.SELECTED_POSITION);


        }

        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_theme_layout, parent, false);
            return new ViewHolder(view);

        }

        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tvColorName.setText(list.get(position).colorName);
            // The model's color value is passed as a colour int to setCardBackgroundColor.
            holder.cvColor.setCardBackgroundColor(list.get(position).color);
            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Set before the callback and the redraw, so the redraw draws the border on
                    // this cell.
                    selectedPosition = position;
                    onColorClickListener.onColorClickListener(list.get(position));
                    // A full redraw is needed so the previously highlighted cell is rebound and
                    // loses its border.
                    notifyDataSetChanged();
                }
            });

            if(selectedPosition ==position)
            {
                // Storage is written only when the highlighted cell is bound, so a tap saves once
                // the redraw reaches that cell.
                Utils.saveToIntDefaults(context, Constant.SELECTED_POSITION, position);


                holder.rlMain.setBackground(context.getResources().getDrawable(R.drawable.bg_round_with_border));
            }else
            {
                // Set in both branches because holders are recycled; without this a reused cell
                // would keep the bordered background.
                holder.rlMain.setBackground(context.getResources().getDrawable(R.drawable.bg_round_corner));
            }



        }

        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlMain;
            CardView cvColor;
            TextView tvColorName;

            public ViewHolder(@NonNull View view) {
                super(view);
                rlMain=view.findViewById(R.id.rl_main);
                cvColor=view.findViewById(R.id.cv_appcolor);
                tvColorName=view.findViewById(R.id.tv_color);

            }
        }

}
