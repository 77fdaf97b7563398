/*
 * Package-private class with no state and only an empty constructor.
 */
package com.pribelio.usereasyhin.view;

class EmptyPlaceholder {
    EmptyPlaceholder() {
    }

}
