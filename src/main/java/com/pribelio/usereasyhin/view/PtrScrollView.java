/*
 * A ScrollView used as pull-to-refresh content. It halts flings that land on the top or bottom
 * edge. It intercepts touches only for gestures that are more vertical than horizontal. It passes
 * every scroll change to an optional ScrollListener. It reaches the private scroller through
 * reflection: findField looks up mScroller once and caches it in scrollerField, and stopFling and
 * onScrollChanged then call abortAnimation on it.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.OverScroller;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.lang.reflect.Field;

/***
 * 1.stop the fling at the top and the bottom, ignore focus requests from a WebView child
 * 2.intercept the touch event only for vertical scrolls
 * 3.add the scroll change listener
 */
public class PtrScrollView extends ScrollView{
    /**
     * Cached from computeVerticalScrollRange and compared with viewHeight to detect the bottom
     * edge, so it is only as fresh as the last range computation.
     */
    private int scrollRange = 0;
    private int viewHeight = 0;

    private GestureDetector gestureDetector;
    /**
     * Resolved lazily on first use and reused afterwards.
     */
    protected java.lang.reflect.Field scrollerField;

    public PtrScrollView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.gestureDetector = new GestureDetector(context, new VerticalScrollGestureListener());
        setFadingEdgeLength(0);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
    {
        // Action 0 is ACTION_DOWN: a new touch stops any fling still running before interception
        // is decided.
        if (paramMotionEvent.getAction() == 0)
            stopFling();

        boolean flag1 = super.onInterceptTouchEvent(paramMotionEvent);
        boolean flag2 = this.gestureDetector.onTouchEvent(paramMotionEvent);
        // The gesture detector must see every event even when the ScrollView declines, so both are
        // evaluated first. Interception needs both to agree, which keeps horizontal drags with the
        // children.
        if ((flag1) && (flag2))
            return true;
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Bottom means the offset equals range minus height: range 2000 and height 800 put the
        // bottom at t 1200.
        boolean isBottom = (scrollRange-viewHeight)==t?true:false;
        if (t == 0 || isBottom)
        {
            try
            {
                // Only ScrollView's two scroller types are aborted here. Any failure in the lookup
                // or access is logged, and the scroll change is still passed on below.
                if (this.scrollerField == null)
                    this.scrollerField = findField(this,"mScroller");
                Object localObject1 = this.scrollerField.get(this);
                if (localObject1 instanceof OverScroller)
                    ((OverScroller)localObject1).abortAnimation();
                else if (localObject1 instanceof Scroller)
                    ((Scroller)localObject1).abortAnimation();
            }
            catch (Exception localException)
            {
                Log.e("CustomScrollView", localException.getMessage());
            }
        }
        // The listener runs after the superclass, on every change, including those where a fling
        // was just aborted.
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener!=null){
            scrollListener.onScroll2(this,l,t,oldl,oldt);
        }
    }


    private void stopFling()
    {
        try
        {
            if (this.scrollerField == null)
                this.scrollerField = findField(this, "mScroller");
            Object fieldObj = this.scrollerField.get(this);
            if (fieldObj != null)
            {
                Class localClass = fieldObj.getClass();
                // Unlike onScrollChanged, this looks up abortAnimation by name, so it works with
                // whatever scroller type the field holds.
                java.lang.reflect.Method localMethod = localClass.getMethod("abortAnimation", new Class[0]);
                if (localMethod != null)
                    localMethod.invoke(fieldObj);
            }
        }
        catch (Exception localException)
        {
            Log.e("CustomScrollView", localException.getMessage());
        }
    }

    @Override
    protected int computeVerticalScrollRange(){
        // Storing the range here is what keeps scrollRange current for the bottom check in
        // onScrollChanged.
        scrollRange = super.computeVerticalScrollRange();
        return scrollRange;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);{
            // The height is only updated when the bounds change; for example, b 900 and t 100 give
            // 800.
            if(changed)
            viewHeight = b-t;
        }
    }


    @Override
    public void requestChildFocus(View child, View focused) {
        // A WebView gaining focus does not make the ScrollView scroll to it; other focus requests
        // pass through unchanged.
        if(focused==null || !(focused instanceof WebView))
        super.requestChildFocus(child, focused);

    }

    /** 获得obj中定义的的name属性反射对象 */
    public static Field findField(Object obj,  String name )
    {
        Class cl = obj.getClass();
        // Walks up from the object's own class and returns the first declared field with that
        // name, made accessible. A stack trace is printed for each class that lacks it, and null
        // is returned if Object is reached.
        while ( cl != Object.class )
        {
            try
            {
                Field field = cl.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            cl = cl.getSuperclass();
        }
        return null;
    }


    private  ScrollListener scrollListener;

    public void setScollListener(ScrollListener listener){
        this.scrollListener = listener;
    }


    public interface ScrollListener{
        public void onScroll2(ScrollView scrollView, int l, int t, int oldL, int oldT);
    }

    class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // A scroll counts as vertical when |dy| is greater than |dx|: dy 12 and dx 5 give
            // true, and equal distances give false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
