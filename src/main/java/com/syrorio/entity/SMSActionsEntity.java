package com.syrorio.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The commands of one "tm>" SMS, with the device id it is meant for and the number that sent it.
 */
@Data
public class SMSActionsEntity implements Serializable {
    String lastTaigaId;
    String phoneNumber;
    List<PendingRequestEntity> actions;
}
