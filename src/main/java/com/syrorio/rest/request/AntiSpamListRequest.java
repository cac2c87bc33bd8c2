/*
 * Request body holding a taiga_id string and a list of phone status entries, with equals, hashCode
 * and toString built from both fields through their getters.
 */
package com.syrorio.rest.request;

import com.google.gson.annotations.SerializedName;
import com.syrorio.entity.StatusAntiSpamPhoneEntity;

import java.util.List;

public class AntiSpamListRequest extends TaigaRequest {

  @SerializedName("taiga_id")
  private String taigaId;
  /**
   * Has no SerializedName, so Gson uses the field name "phones" as the JSON key.
   */
  private List<StatusAntiSpamPhoneEntity> phones;

  /**
   * A subclass can override this to reject AntiSpamListRequest, and equals then fails in both
   * directions, so equality stays symmetric.
   */
  public boolean canEqual(Object other) {
    return other instanceof AntiSpamListRequest;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AntiSpamListRequest)) return false;
    AntiSpamListRequest other = (AntiSpamListRequest) o;
    if (!other.canEqual(this)) return false;
    String thisTaigaId = getTaigaId();
    String otherTaigaId = other.getTaigaId();
    if (thisTaigaId == null ? otherTaigaId != null : !thisTaigaId.equals(otherTaigaId)) return false;
    List<StatusAntiSpamPhoneEntity> thisPhones = getPhones();
    List<StatusAntiSpamPhoneEntity> otherPhones = other.getPhones();
    // List equality is element-by-element and order-sensitive, so it depends on the entity's own
    // equals.
    return thisPhones == null ? otherPhones == null : thisPhones.equals(otherPhones);
  }

  @Override
  public int hashCode() {
    int result = 1;
    String taigaIdValue = getTaigaId();
    // Each field multiplies the running value by 59 and adds its hash, with 0 for null; with both
    // fields null the result is (1*59+0)*59+0 = 3481.
    result = result * 59 + (taigaIdValue == null ? 0 : taigaIdValue.hashCode());
    List<StatusAntiSpamPhoneEntity> phonesValue = getPhones();
    result = result * 59 + (phonesValue == null ? 0 : phonesValue.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "AntiSpamListRequest(taigaId=" + getTaigaId() + ", phones=" + getPhones() + ")";
  }

  public String getTaigaId() {
    return taigaId;
  }

  public void setTaigaId(String taigaId) {
    this.taigaId = taigaId;
  }

  public List<StatusAntiSpamPhoneEntity> getPhones() {
    return phones;
  }

  public void setPhones(List<StatusAntiSpamPhoneEntity> phones) {
    this.phones = phones;
  }
}
