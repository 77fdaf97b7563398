/*
 * Holds process-wide chat state in static fields: the conversation and order on screen, plus
 * normal and emergency countdowns, each stored as an absolute end time. setCurrentConversation
 * starts at most one countdown based on the conversation's state and clears the other, then saves
 * the conversation and caches the copy read back from ConversationHelper. updateConversation sends
 * only the current conversation through that path, so its timers stay in step.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.database.ConversationHelper;
import com.pribelio.usereasyhin.entity.EHOrder;

public class CurrentChatState {

    private static long emergencyEndTime;
    private static long normalEndTime;
    private static long emergencyDuration;
    private static long normalDuration;

    private static Conversation currentConversation;
    private static EHOrder currentOrder;

    public static void startEmergencyTimer(long countdownMills, long duration){

        emergencyDuration = duration;
        emergencyEndTime = System.currentTimeMillis() + countdownMills;
    }

    public static long getEmergencyRemaining(){
        // Zero duration or end time means no timer. Otherwise the result goes negative once the
        // end passes, e.g. started at T with countdown 60000, it reads 45000 at T+15000 and -10000
        // at T+70000.
        if(emergencyDuration == 0l || emergencyEndTime == 0l)return 0l;
        long current = System.currentTimeMillis();
        return emergencyEndTime - current;
    }

    public static void startNormalTimer(long countdownMills, long duration){
        normalDuration = duration;
        normalEndTime = System.currentTimeMillis() + countdownMills;
    }

    public static long getNormalRemaining(){
        if(normalDuration == 0l || normalEndTime == 0l)return 0l;
        long current = System.currentTimeMillis();
        return normalEndTime - current;
    }

    public static Conversation getCurrentConversation() {

        // Lazily loads the first stored conversation; if there is none, it stays null and the
        // lookup repeats on the next call.
        if(currentConversation == null){
            currentConversation = ConversationHelper.findFirstConversation();
        }
        return currentConversation;
    }

    public static void setCurrentConversation(Conversation conversation) {

        // State 1 uses readTime as countdown and syncTime as duration, state 2 uses countdown and
        // serviceTime, and any other state clears both timers.
        if(conversation.getState() == 1)
            startNormalTimer(conversation.getReadTime(), conversation.getSyncTime());
        else{
            normalEndTime = 0;
            normalDuration = 0;
        }

        if(conversation.getState() == 2)
            startEmergencyTimer(conversation.getCountdown(), conversation.getServiceTime());
        else{
            emergencyDuration = 0;
            emergencyEndTime = 0;
        }

        ConversationHelper.saveConversation(conversation);
        currentConversation = ConversationHelper.findConversation(conversation.getConversationId());
    }


    public static Conversation updateConversation(Conversation conversation){

        if(isCurrentConversation(conversation)){
            setCurrentConversation(conversation);
            conversation = getCurrentConversation();
        }else{
            ConversationHelper.saveConversation(conversation);
        }

        return conversation;
    }

    public static Conversation loadConversation(long cid) {

        return ConversationHelper.findConversation(cid);
    }


    /**
     * Compares only with the cached field, so before anything is loaded or after clear it returns
     * false without querying.
     */
    public static boolean isCurrentConversation(Conversation conversation){
        return currentConversation != null
                && currentConversation.getConversationId() == conversation.getConversationId();
    }

    public static void clear() {
        currentConversation = null;
        currentOrder = null;
    }

    public static void setCurrentOrder(EHOrder order){
        currentOrder = order;
    }

    public static EHOrder getCurrentOrder(){
        return currentOrder;
    }
}
