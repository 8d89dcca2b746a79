/*
 * Opens the system contact picker for an activity, first requesting READ_CONTACTS at runtime on
 * Android M and later if it is not yet granted. The picker result reaches the activity with
 * request code 666, and the permission answer arrives with 777; neither is handled here.
 */
package tg.truckuser.viewModel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ReadContact {

    private final int PICK_CONTACT = 666;
    private final int PERMISSION_REQUEST_CONTACT = 777;
    private Activity mainActivity;

    public ReadContact(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * In the request branch the picker does not open; only the permission dialog is shown.
     */
    public void askForContactPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mainActivity,
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mainActivity,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        PERMISSION_REQUEST_CONTACT);
            }else {getContact();}

        } else {
            getContact();
        }
    }

    public void getContact(){
        try {
            Intent in =new Intent(Intent.ACTION_PICK);
            // Directory MIME type of contacts, so the picker lists contacts.
            in.setType("vnd.android.cursor.dir/contact");
            mainActivity.startActivityForResult(in,PICK_CONTACT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
