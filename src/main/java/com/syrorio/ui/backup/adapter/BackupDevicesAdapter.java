/*
 * Shows one expandable row per backed-up device in a RecyclerView and turns the user's checkbox
 * choices into a restore request. For each data type the BackupInfoEntity holds, onBindViewHolder
 * shows a count-and-size line and hides the other sections, then clears every checkbox and
 * recomputes the restore button. The ViewHolder keeps the bound entity and toggles its detail
 * panel on a row click. It enables the button while at least one box is checked. On a button press
 * it builds a BackupRestoreEvent from the device id and the seven checkbox states and passes it to
 * the RestoreListener given to the adapter.
 */
package com.syrorio.ui.backup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.syrorio.entity.BackupDataInfoEntity;
import com.syrorio.entity.BackupInfoEntity;
import com.syrorio.event.BackupRestoreEvent;
import com.syrorio.taiga.R;
import com.syrorio.utils.IOUtils;
import com.syrorio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BackupDevicesAdapter extends RecyclerView.Adapter<BackupDevicesAdapter.ViewHolder> {

  private Context context;
  /**
   * The constructor overwrites this with the caller's own list, not a copy. The list may be null,
   * which getItemCount treats as empty.
   */
  private List<BackupInfoEntity> devices = new ArrayList<>();
  private RestoreListener restoreListener;
  /**
   * When true, the dictionary section is never shown, whatever the entity holds.
   */
  private boolean android6;

  public BackupDevicesAdapter(Context context, List<BackupInfoEntity> devices, RestoreListener restoreListener, boolean android6) {
    this.context = context;
    this.devices = devices;
    this.restoreListener = restoreListener;
    this.android6 = android6;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // attachToRoot is false because the RecyclerView attaches the row itself; the parent is still
    // passed so the layout params in the item layout are resolved against it.
    View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_backup_devices_item, viewGroup, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {

    // The holder keeps the entity so that onClickRestore can read its device id later, which means
    // a row's restore button works only after this bind.
    BackupInfoEntity infoEntity = devices.get(position);
    holder.infoEntity = infoEntity;
    holder.deviceTextView.setText(infoEntity.getPrettyName(context));

    // All seven sections are hidden first because holders are reused. Without this, a section
    // shown for the previous device would stay visible for a device that has no such data.
    holder.contactsView.setVisibility(View.GONE);
    holder.callLogsView.setVisibility(View.GONE);
    holder.calendarView.setVisibility(View.GONE);
    holder.dictionaryView.setVisibility(View.GONE);
    holder.imageView.setVisibility(View.GONE);
    holder.audioView.setVisibility(View.GONE);
    holder.docView.setVisibility(View.GONE);

    BackupDataInfoEntity contactsInfo = infoEntity.getContactsInfo();
    if (contactsInfo != null) {
      holder.contactsView.setVisibility(View.VISIBLE);
      // Every section formats the same backup_info_data string, with the count first and the
      // readable size second. For example, 120 contacts totalling 2048 bytes pass 120 and whatever
      // IOUtils.humanReadableByteCount returns for 2048.
      long contactsSize = contactsInfo.getSize();
      int contactsCount = contactsInfo.getCount();
      String sizeAsString = IOUtils.humanReadableByteCount(contactsSize);
      String contactsInfoData = String.format(context.getString(R.string.backup_info_data), contactsCount, sizeAsString);
      holder.contactsTextView.setText(contactsInfoData);
    }

    BackupDataInfoEntity callLogsInfo = infoEntity.getCallLogsInfo();
    if (callLogsInfo != null) {
      holder.callLogsView.setVisibility(View.VISIBLE);
      long callLogsSize = callLogsInfo.getSize();
      int callLogsCount = callLogsInfo.getCount();
      String sizeAsString = IOUtils.humanReadableByteCount(callLogsSize);
      String callLogsInfoData = String.format(context.getString(R.string.backup_info_data), callLogsCount, sizeAsString);
      holder.callLogsTextView.setText(callLogsInfoData);
    }

    BackupDataInfoEntity calendarInfo = infoEntity.getCalendarInfo();
    if (calendarInfo != null) {
      holder.calendarView.setVisibility(View.VISIBLE);
      long calendarSize = calendarInfo.getSize();
      int calendarCount = calendarInfo.getCount();
      String sizeAsString = IOUtils.humanReadableByteCount(calendarSize);
      String calendarInfoData = String.format(context.getString(R.string.backup_info_data), calendarCount, sizeAsString);
      holder.calendarTextView.setText(calendarInfoData);
    }

    BackupDataInfoEntity dictionaryInfo = infoEntity.getDictionaryInfo();
    // Dictionary data is skipped in the android6 mode even when it is present. Its checkbox is
    // cleared below like every other.
    if (dictionaryInfo != null && !android6) {
      holder.dictionaryView.setVisibility(View.VISIBLE);
      long dictionarySize = dictionaryInfo.getSize();
      int dictionaryCount = dictionaryInfo.getCount();
      String sizeAsString = IOUtils.humanReadableByteCount(dictionarySize);
      String dictionaryInfoData = String.format(context.getString(R.string.backup_info_data), dictionaryCount, sizeAsString);
      holder.dictionaryTextView.setText(dictionaryInfoData);
    }

    BackupDataInfoEntity imagesInfo = infoEntity.getImagesInfo();
    if (imagesInfo != null) {
      holder.imageView.setVisibility(View.VISIBLE);
      long imageSize = imagesInfo.getSize();
      int imageCount = imagesInfo.getCount();
      String sizeAsString = IOUtils.humanReadableByteCount(imageSize);
      String docInfoData = String.format(context.getString(R.string.backup_info_data), imageCount, sizeAsString);
      holder.photoTextView.setText(docInfoData);
    }

    BackupDataInfoEntity audioInfo = infoEntity.getAudiosInfo();
    if (audioInfo != null) {
      holder.audioView.setVisibility(View.VISIBLE);
      long audioSize = audioInfo.getSize();
      int audioCount = audioInfo.getCount();
      String sizeAsString = IOUtils.humanReadableByteCount(audioSize);
      String docInfoData = String.format(context.getString(R.string.backup_info_data), audioCount, sizeAsString);
      holder.audioTextView.setText(docInfoData);
    }

    BackupDataInfoEntity docInfo = infoEntity.getDocsInfo();
    if (docInfo != null) {
      holder.docView.setVisibility(View.VISIBLE);
      long docSize = docInfo.getSize();
      int docCount = docInfo.getCount();
      String sizeAsString = IOUtils.humanReadableByteCount(docSize);
      String docInfoData = String.format(context.getString(R.string.backup_info_data), docCount, sizeAsString);
      holder.docTextView.setText(docInfoData);
    }

    // Checkbox states are reset on bind, so a recycled row never keeps the checks from its
    // previous device. The button state is recomputed here so it matches those checks.
    holder.contactsCheckBox.setChecked(false);
    holder.callLogsCheckBox.setChecked(false);
    holder.calendarCheckBox.setChecked(false);
    // Because a hidden section's box is cleared here and cannot be clicked while its row is gone,
    // the event in android6 mode always reports the dictionary as false.
    holder.dictionaryCheckBox.setChecked(false);
    holder.photoCheckBox.setChecked(false);
    holder.audioCheckBox.setChecked(false);
    holder.docCheckBox.setChecked(false);
    // A setChecked call that actually changes a box also fires onCheckChanged through the injected
    // listener. This explicit call covers rows whose boxes were already clear, where no listener
    // fires.
    holder.updateUI();
    Logger.e("ADAPTER", "onBindViewHolder", "infoEntity\n" + infoEntity);
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty instead of throwing.
    return (devices == null) ? 0 : devices.size();
  }

  /**
   * Implemented by whoever builds the adapter. It is called once per restore click with the chosen
   * device and data types, and a single listener serves every row.
   */
  public interface RestoreListener {
    void onClickRestoreBackup(BackupRestoreEvent event);
  }


  public class ViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_device_name)
    TextView deviceTextView;

    @InjectView(R.id.iv_expand_icon)
    ImageView expandImageView;

    @InjectView(R.id.ll_expandable)
    View expandableView;

    @InjectView(R.id.ll_contacts)
    View contactsView;

    @InjectView(R.id.tv_contacts)
    TextView contactsTextView;

    @InjectView(R.id.cb_contacts)
    CheckBox contactsCheckBox;

    @InjectView(R.id.ll_call_logs)
    View callLogsView;

    @InjectView(R.id.tv_call_logs)
    TextView callLogsTextView;

    @InjectView(R.id.cb_call_logs)
    CheckBox callLogsCheckBox;

    @InjectView(R.id.ll_calendar)
    View calendarView;

    @InjectView(R.id.tv_calendar)
    TextView calendarTextView;

    @InjectView(R.id.cb_calendar)
    CheckBox calendarCheckBox;

    @InjectView(R.id.ll_dictionary)
    View dictionaryView;

    @InjectView(R.id.tv_dictionary)
    TextView dictionaryTextView;

    @InjectView(R.id.cb_dictionary)
    CheckBox dictionaryCheckBox;

    @InjectView(R.id.ll_image)
    View imageView;

    @InjectView(R.id.tv_photo)
    TextView photoTextView;

    @InjectView(R.id.cb_photo)
    CheckBox photoCheckBox;

    @InjectView(R.id.ll_audio)
    View audioView;

    @InjectView(R.id.tv_audio)
    TextView audioTextView;

    @InjectView(R.id.cb_audio)
    CheckBox audioCheckBox;

    @InjectView(R.id.ll_doc)
    View docView;

    @InjectView(R.id.tv_doc)
    TextView docTextView;

    @InjectView(R.id.cb_doc)
    CheckBox docCheckBox;

    @InjectView(R.id.btn_restore)
    Button restoreButton;

    /**
     * Set by onBindViewHolder and null until the first bind.
     */
    private BackupInfoEntity infoEntity;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.inject(this, view);

      // A click anywhere on the row that no child consumes flips the detail panel between hidden
      // and shown and swaps the arrow to match. The panel starts in whatever state the layout
      // declares.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (expandableView.getVisibility() == View.GONE) {
            expandableView.setVisibility(View.VISIBLE);
            expandImageView.setImageResource(R.drawable.arrow_down);
          } else {
            expandableView.setVisibility(View.GONE);
            expandImageView.setImageResource(R.drawable.arrow_right);
          }
        }
      });
    }

    @OnClick(R.id.btn_restore)
    void onClickRestore() {
      // Every flag is read from the checkboxes at click time, so only the boxes ticked since the
      // last bind are restored.
      BackupRestoreEvent event = new BackupRestoreEvent();
      // Requires a prior bind: if infoEntity or its device info is null here, this line throws
      // before any event is sent.
      event.setDeviceID(infoEntity.getDeviceInfo().getDeviceID());
      event.setRestoreContacts(contactsCheckBox.isChecked());
      event.setRestoreCallLogs(callLogsCheckBox.isChecked());
      event.setRestoreCalendar(calendarCheckBox.isChecked());
      event.setRestoreDictionary(dictionaryCheckBox.isChecked());
      event.setRestoreImages(photoCheckBox.isChecked());
      event.setRestoreAudio(audioCheckBox.isChecked());
      event.setRestoreDoc(docCheckBox.isChecked());
      Logger.d("DEVICE_ADAPTER", "restoreBackup_onClickRestore");
      restoreListener.onClickRestoreBackup(event);
    }

    @OnCheckedChanged({
        R.id.cb_contacts,
        R.id.cb_call_logs,
        R.id.cb_calendar,
        R.id.cb_dictionary,
        R.id.cb_photo,
        R.id.cb_audio,
        R.id.cb_doc
    })
    void onCheckChanged() {
      // All seven checkboxes route here. Which box changed does not matter, because updateUI
      // re-reads them all.
      updateUI();
    }

    public void updateUI() {
      // The button is enabled when any box is checked. With every box clear, result stays false
      // and the button is disabled; ticking only the audio box makes result true at the audio line
      // and enables the button. Because || short-circuits, once one checked box is found the later
      // boxes are not read.
      boolean result = false;
      result = result || contactsCheckBox.isChecked();
      result = result || callLogsCheckBox.isChecked();
      result = result || calendarCheckBox.isChecked();
      result = result || dictionaryCheckBox.isChecked();
      result = result || photoCheckBox.isChecked();
      result = result || audioCheckBox.isChecked();
      result = result || docCheckBox.isChecked();
      restoreButton.setEnabled(result);
    }
  }
}
