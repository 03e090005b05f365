/*
 * Database manager screen that clears marker tables, exports data as KML or log files, and imports
 * CLF or CSV files. Each storage action first checks the write-storage permission. If the
 * permission is missing, a request with a code unique to that action lets
 * onRequestPermissionsResult resume the same action after a grant. Exports and imports are carried
 * out by one WorkerFragment kept under a fixed tag. Imports first pick a file in
 * FileSelectorActivity, and the request code of the result tells CSV from CLF. The public result
 * callbacks show a dialog and then refresh the marker counts in DBManagerFragment.
 */
package com.beltarex.gsmfieldtestlib.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.beltarex.gsmfieldtest.R;
import com.beltarex.gsmfieldtestlib.CCMApplication;
import com.beltarex.gsmfieldtestlib.utils.Analytics;
import com.beltarex.gsmfieldtestlib.utils.FileSelection;
import com.beltarex.gsmfieldtestlib.utils.Handlers;
import com.beltarex.gsmfieldtestlib.utils.PermissionUtils;
import com.beltarex.gsmfieldtestlib.ui.fragments.DBManagerFragment;
import com.beltarex.gsmfieldtestlib.ui.fragments.WorkerFragment;
import com.beltarex.gsmfieldtestlib.ui.fragments.dialogs.AlertDialog;
import com.beltarex.gsmfieldtestlib.ui.fragments.dialogs.ConfirmationDialog;
import com.beltarex.gsmfieldtestlib.ui.fragments.dialogs.ExportCompleteDialog;
import com.beltarex.gsmfieldtestlib.ui.fragments.dialogs.ExportDialog;

import java.io.File;

public class DBManagerActivity extends BaseActivity implements ConfirmationDialog.Listener, ExportDialog.Listener
{
   /**
    * Same check as checkLogExportPermission; only the action and the request code differ.
    */
   private void checkKmlExportPermission()
   {
      if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
         exportKml();
      } else {
         // Code 1 brings a granted request back to exportKml.
         requestStoragePermission(1);
      }
   }

   private void checkLogExportPermission()
   {
      if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
         exportLog();
      } else {
         // Code 2 brings a granted request back to exportLog.
         requestStoragePermission(2);
      }
   }

   private void exportKml()
   {
      // The export itself is done by the WorkerFragment.
      getWorkerFragment().exportKml();
   }

   private void exportLog()
   {
      getWorkerFragment().exportLog();
   }

   private WorkerFragment getWorkerFragment()
   {
      WorkerFragment results = (WorkerFragment) d().a("WorkerFragment");
      // Created only when nothing is registered under "WorkerFragment", so all exports and imports
      // share one instance.
      if (results == null) {
         results = new WorkerFragment();
         FragmentTransaction transaction = d().a();
         transaction.a(results, "WorkerFragment");
         transaction.b();
         d().b();
      }
      return results;
   }

   private void requestClfPermission()
   {
      // Code 4 must match the CLF branch in onRequestPermissionsResult.
      android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 4);
   }

   private void requestCsvPermission()
   {
      // Code 3 must match the CSV branch in onRequestPermissionsResult.
      android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
   }

   private void requestStoragePermission(int requestCode)
   {
      // Generic form used by the two export checks, with codes 1 and 2.
      android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
   }

   private void resetBtsMarkers()
   {
      // Deletion runs on the background executor. The refresh follows it inside the same task, so
      // the counts are read only after the rows are gone.
      Handlers.BACKGROUND.execute(() -> {
         CCMApplication.getDatabase().btsMarkers.deleteAll();
         refreshDbFragment();
      });
   }

   private void resetStrengthMarkers()
   {
      Handlers.BACKGROUND.execute(() -> {
         // Same as resetBtsMarkers, but for the strength marker table.
         CCMApplication.getDatabase().strengthMarkers.deleteAll();
         refreshDbFragment();
      });
   }

   @Override
   public void onConfirmationResult(ConfirmationDialog.Action type, boolean answer)
   {
      // A negative answer does nothing, and the action carried by the dialog decides which table
      // is cleared.
      if (answer) {
         switch (type) {
            case RESET_STRENGTH_MARKERS:
               resetStrengthMarkers();
               break;
            case RESET_BTS_MARKERS:
               resetBtsMarkers();
               break;
         }
      }
   }

   public void confirmResetBtsMarkers()
   {
      // Both confirmation dialogs use the same tag, so the Action passed in is what tells
      // onConfirmationResult which reset to run.
      ConfirmationDialog dialog = ConfirmationDialog.newInstance(ConfirmationDialog.Action.RESET_BTS_MARKERS, getString(R.string.dialog_confirmation));
      dialog.a(d(), "ConfirmationDialogFragment");
   }

   public void confirmResetStrengthMarkers()
   {
      ConfirmationDialog dialog = ConfirmationDialog.newInstance(ConfirmationDialog.Action.RESET_STRENGTH_MARKERS, getString(R.string.dialog_confirmation));
      dialog.a(d(), "ConfirmationDialogFragment");
   }

   private void refreshDbFragment()
   {
      DBManagerFragment dbFragment = (DBManagerFragment) d().a(R.id.fragment_db_manager);
      // Counts are updated only when the fragment is found and its C() check is true; otherwise
      // the refresh is skipped.
      if (dbFragment != null && dbFragment.C()) {
         dbFragment.updateStrengthMarkersCount();
         dbFragment.updateBtsMarkersCount();
      }
   }

   public void showExportDialog()
   {
      ExportDialog.newInstance().a(d(), "ExportDialogFragment");
   }

   @Override
   public void onExportFormatSelected(ExportFormat format)
   {
      // Each format takes its own permission path, so a grant resumes the export that was asked
      // for.
      switch (format) {
         case EXPORT_AS_KML:
            checkKmlExportPermission();
            break;
         case EXPORT_AS_LOG:
            checkLogExportPermission();
            break;
      }
   }

   public void importClf()
   {
      // With the permission already granted the picker opens at once; otherwise request code 4
      // defers it until the grant.
      if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
         startClfImport();
      } else {
         requestClfPermission();
      }
   }

   public void importCsv()
   {
      // With the permission already granted the picker opens at once; otherwise request code 3
      // defers it until the grant.
      if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
         startCsvImport();
      } else {
         requestCsvPermission();
      }
   }

   private void startClfImport()
   {
      Intent intent = new Intent(this, FileSelectorActivity.class);

      // The picker gets an extension filter and a title built from the localized extension name,
      // and request code 2140 marks the result as a CLF import.
      intent.putExtra("FilterByExtension", new String[] { "clf" });
      intent.putExtra("title", getString(R.string.dialog_import_title,
         getString(R.string.extension_clf)));

      startActivityForResult(intent, 2140);
   }

   private void startCsvImport()
   {
      Intent intent = new Intent(this, FileSelectorActivity.class);

      // Same extras with the CSV extension, and 2139 marks the result as a CSV import.
      intent.putExtra("FilterByExtension", new String[] { "csv" });
      intent.putExtra("title", getString(R.string.dialog_import_title,
         getString(R.string.extension_csv)));

      startActivityForResult(intent, 2139);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      // 2139: CSV import, 2140: CLF import
      if (requestCode == 2139 || requestCode == 2140) {
         // The outcome is judged only by the returned data: a missing intent, selection or file
         // name ends the import silently.
         if (data != null) {
            FileSelection fileSelection = data.getParcelableExtra(FileSelection.class.getCanonicalName());
            if (fileSelection != null) {
               String fileName = fileSelection.fileName;
               if (fileName != null) {
                  // The file is rebuilt from the selection's directory and name; for example,
                  // directory /sdcard/maps with towers.clf gives /sdcard/maps/towers.clf.
                  File file = new File(fileSelection.directory, fileName);
                  if (requestCode == 2139) {
                     importCsvFile(file);
                  } else if (requestCode == 2140) {
                     importClfFile(file);
                  }
               }
            }
         }
      } else {
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   private void importClfFile(File file)
   {
      getWorkerFragment().importClf(file);
   }

   private void importCsvFile(File file)
   {
      getWorkerFragment().importCsv(file);
   }

   @Override
   protected void onCreate(final Bundle bundle)
   {
      super.onCreate(bundle);

      // The layout must be set before the ad container can be found in it.
      setContentView(R.layout.activity_db_manager);

      final ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_container);
      initAds(adContainer);
   }

   @Override
   public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults)
   {
      // 1: KML export, 2: log export, 3: CSV import, 4: CLF import
      if (code == 1 && PermissionUtils.allGranted(grantResults)) {
         exportKml();
      } else if (code == 2 && PermissionUtils.allGranted(grantResults)) {
         exportLog();
      } else if (code == 3 && PermissionUtils.allGranted(grantResults)) {
         startCsvImport();
      } else if (code == 4 && PermissionUtils.allGranted(grantResults)) {
         startClfImport();
      } else {
         super.onRequestPermissionsResult(code, permissions, grantResults);
      }
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      Analytics.sendScreenView("DBManager");
   }

   public void onBtsMarkersImported(Integer markersCount)
   {
      // A null count stands for a failed import; otherwise the count, for example 120, is
      // formatted into the finished message. The refresh runs in both cases.
      if (markersCount == null) {
         Analytics.sendEvent("Events", "BtsMarkersImportResult", "ImportFailure");
         AlertDialog.newInstance(getString(R.string.dialog_markers_import_failed)).a(d(), "AlertDialogFragment");
      } else {
         Analytics.sendEvent("Events", "BtsMarkersImportResult", "ImportSuccess");
         AlertDialog.newInstance(getString(R.string.dialog_markers_import_finished, markersCount)).a(d(), "AlertDialogFragment");
      }
      refreshDbFragment();
   }

   public void onStrengthMarkersImported(Integer markersCount)
   {
      // Same handling as onBtsMarkersImported, but reported under the strength-marker analytics
      // action.
      if (markersCount == null) {
         Analytics.sendEvent("Events", "StrengthMarkersImportResult", "ImportFailure");
         AlertDialog.newInstance(getString(R.string.dialog_markers_import_failed)).a(d(), "AlertDialogFragment");
      } else {
         Analytics.sendEvent("Events", "StrengthMarkersImportResult", "ImportSuccess");
         AlertDialog.newInstance(getString(R.string.dialog_markers_import_finished, markersCount)).a(d(), "AlertDialogFragment");
      }
      refreshDbFragment();
   }

   public void onExportCompleted(ExportFormat format, File file)
   {
      // A null file marks a failed export. Both branches update the export counters in settings
      // and end with a refresh of the marker counts.
      if (file == null) {
         CCMApplication.getSettingsManager().registerExportFailure();
         Analytics.sendEvent("Events", Analytics.getExportResultAction(format), "ExportFailure");
         AlertDialog.newInstance(getString(R.string.dialog_error_while_saving)).a(d(), "AlertDialogFragment");
      } else {
         CCMApplication.getSettingsManager().registerExportSuccess();
         Analytics.sendEvent("Events", Analytics.getExportResultAction(format), "ExportSuccess");
         // Any format other than KML is shown as a log export.
         ExportCompleteDialog.newInstance(format == ExportFormat.EXPORT_AS_KML ?
            ExportCompleteDialog.Type.KML_EXPORT_COMPLETE : ExportCompleteDialog.Type.LOG_EXPORT_COMPLETE,
            getString(R.string.dialog_file_saved), file.getAbsolutePath()).a(d(), "ExportCompleteDialogFragment");
      }
      refreshDbFragment();
   }

   /**
    * Formats passed to onExportFormatSelected and onExportCompleted. Each one maps to its own
    * permission request code and completion dialog type.
    */
   public enum ExportFormat
   {
      EXPORT_AS_KML, EXPORT_AS_LOG,
   }

}
