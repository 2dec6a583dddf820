package com.dormetro.microvideo.adapter;

/**
 * 行viewholder基类
 */
public class RowViewHolder {

}
