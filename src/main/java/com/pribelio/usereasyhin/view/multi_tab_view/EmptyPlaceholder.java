package com.pribelio.usereasyhin.view.multi_tab_view;

/**
 * 空白占位符
 */
class EmptyPlaceholder {
}
