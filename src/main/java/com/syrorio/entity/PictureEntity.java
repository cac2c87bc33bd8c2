package com.syrorio.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * Local file paths of the front and back camera photos of a report; either may be null.
 */
@Data
public class PictureEntity implements Serializable {
    String front;
    String back;
}
