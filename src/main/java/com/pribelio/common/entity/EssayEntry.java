/*
 * Public-field record for one essay: image URL, title, a tag list that starts empty, and the
 * source Essay.
 */
package com.pribelio.common.entity;

import com.pribelio.common.protocol.ColumnListRequest;

import java.util.ArrayList;
import java.util.List;

public class EssayEntry {
  public String imageUrl;
  public String title;
  public List<String> tags = new ArrayList<>();
  public ColumnListRequest.Essay essay;

}
