package io.belrero.project288891.dialogues;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.belrero.project288891.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture position and list are static, so they carry over from one opening of the dialog to
 * the next.
 */
public class MoMo_Dialogue {
    private static List<Integer> picsList = new ArrayList<>();
    /**
     * Index into picsList of the picture shown after the first arrow press. It is not reset when
     * the dialog opens again.
     */
    private static int numCheck = 1;
    private static AlertDialog dialog;

    public static void showVodaCashDetails(final Activity activity, LinearLayout linearLayout){
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        //ADDING VODACASH PICTURES
        picsList.add(0,R.drawable.v1);
        picsList.add(1,R.drawable.v2);
        picsList.add(2,R.drawable.v3);
        picsList.add(3,R.drawable.v4);
        picsList.add(4,R.drawable.v6);
        picsList.add(5,R.drawable.v7);

        LayoutInflater lay = LayoutInflater.from(activity);
        View views = lay.inflate(R.layout.layout_voda_gene_voucher, linearLayout, false);

        final ImageView forward = (ImageView)views.findViewById(R.id.imgVodaForward);
        final ImageView back = (ImageView)views.findViewById(R.id.imgVodaBack);
        final ImageView pics = (ImageView)views.findViewById(R.id.imgVodaPics);
        Button dialVoda = (Button) views.findViewById(R.id.btnDialVoda);
        ImageView close = (ImageView)views.findViewById(R.id.imgClose);


        dialVoda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //WHEN THE DIAL NUMBER IS SELECTED
                //OPEN THE DIALER WITH THE VODACASH SHORT CODE
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel","*110#", null));
                // ACTION_DIAL only fills in the dialer. The user still places the call.
                activity.startActivity(intent);

            }
        });

        // The forward arrow starts hidden, so only the back arrow can move from the first picture;
        // reopened at index 0, the back arrow hides and forward shows instead.
        forward.setVisibility(View.GONE);
        if (numCheck == 0) {
            back.setVisibility(View.GONE);
            forward.setVisibility(View.VISIBLE);
        }
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //MOVE FORWARD ON THE PICTURES, THEN SHOW OR HIDE THE ARROWS
                //FOR THE NEW POSITION AND DISPLAY THAT PICTURE
                numCheck = numCheck + 1;

                // The position is checked after it moves. The forward arrow hides at index 5, the
                // last of the six pictures added.
                if (numCheck == 0) {
                    back.setVisibility(View.GONE);
                } else if (numCheck == 5) {
                    forward.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                    forward.setVisibility(View.VISIBLE);
                }
                pics.setImageResource(picsList.get(numCheck));


            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //MOVE BACK ON THE PICTURES, THEN SHOW OR HIDE THE ARROWS
                //FOR THE NEW POSITION AND DISPLAY THAT PICTURE
                numCheck = numCheck - 1;

                // The back arrow hides at index 0, the first picture.
                if (numCheck == 0) {
                    back.setVisibility(View.GONE);
                    forward.setVisibility(View.VISIBLE);
                } else if (numCheck == 6) {
                    forward.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                    forward.setVisibility(View.VISIBLE);
                }
                pics.setImageResource(picsList.get(numCheck));


            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //CLOSE THE DIALOG
                dialog.dismiss();
            }
        });



        alert.setView(views);
        // The dialog must be stored before it is shown, so the close button has something to
        // dismiss.
        dialog  =alert.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
            }
        });
        dialog.show();
    }
}
