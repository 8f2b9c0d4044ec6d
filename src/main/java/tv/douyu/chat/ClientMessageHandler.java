/*
 * Runs on the Handler's Looper and turns each ChatRoomClient message code into one call on the
 * owner's abstract callbacks. Object payloads are cast from msg.obj, and numbers come from arg1.
 * Failure and limit codes are shown to the user as fixed Chinese notices, some with arg1 or an
 * error text from RoomProtocol appended.
 */
package tv.douyu.chat;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import tv.douyu.misc.util.RoomProtocol;
import tv.douyu.model.bean.ChatMessage;
import tv.douyu.model.bean.Deserve;
import tv.douyu.model.bean.DonateRes;
import tv.douyu.model.bean.Rank;
import tv.douyu.model.bean.Sui;

/**
 * Client Message Handler
 */
class ClientMessageHandler implements Handler.Callback {
    /**
     * The client whose callbacks receive every delivered message; it is fixed at construction.
     */
    final ChatRoomClient owner;

    ClientMessageHandler(ChatRoomClient owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes with no case here fall through and produce no callback.
        switch (msg.what) {
            case ChatRoomClient.MSG_CONNECTED:
                owner.onConnected();
                break;
            case ChatRoomClient.MSG_ERROR:
                owner.onError();
                break;
            case ChatRoomClient.MSG_CHAT:
                owner.onChatMessage((ChatMessage) msg.obj);
                break;
            case ChatRoomClient.MSG_DANMAKU_SENT:
                owner.onDanmakuSent();
                break;
            case ChatRoomClient.MSG_DANMAKU_FAILED:
                // arg1 holds a failure code, which RoomProtocol.getErrorMessage() turns into text
                // appended to the fixed prefix.
                owner.onNotice("弹幕发送失败！" + RoomProtocol.getErrorMessage(msg.arg1));
                break;
            case ChatRoomClient.MSG_BALL_COUNT:
                owner.onNotice(RoomProtocol.getErrorMessage(msg.arg1));
                break;
            case ChatRoomClient.MSG_SUPPRESS_TIME:
                owner.onSuppressed(msg.arg1);
                break;
            case ChatRoomClient.MSG_NEED_VERIFY:
                owner.onNotice("您还没有验证手机号，验证后才可以发弹幕");
                break;
            case ChatRoomClient.MSG_COOLDOWN:
                owner.onNotice("您的发言计时还剩" + msg.arg1 + "秒");
                break;
            case ChatRoomClient.MSG_TOO_LONG:
                owner.onNotice("发言过长，请缩减文字或表情，最大限值为" + msg.arg1 + "个字");
                break;
            case ChatRoomClient.MSG_ONLINE_GIFT:
                // level is read from the owner when the message is handled, not from msg.obj, so
                // it is whatever the latest online gift reply stored.
                owner.onGiftState(msg.arg1, owner.level);
                break;
            case ChatRoomClient.MSG_TASK_FAILED:
                owner.onNotice("查询任务失败！");
                break;
            case ChatRoomClient.MSG_LACK_TICK:
                owner.onLackTick(msg.arg1);
                break;
            case ChatRoomClient.MSG_LACK_TIME:
                owner.onLackTime(msg.arg1);
                break;
            case ChatRoomClient.MSG_RANK_LIST:
                owner.onRankList((List<Rank>) msg.obj);
                break;
            case ChatRoomClient.MSG_RANK_FAILED:
                owner.onNotice("酬勤榜查询失败！");
                break;
            case ChatRoomClient.MSG_DESERVE:
                owner.onDeserve((Deserve) msg.obj);
                break;
            case ChatRoomClient.MSG_USER_INFO:
                owner.onUserInfo((Sui) msg.obj);
                break;
            case ChatRoomClient.MSG_SET_MAX_LENGTH:
                owner.onMaxLength(msg.arg1);
                break;
            case ChatRoomClient.MSG_DONATE_RESULT:
                owner.onDonateResult((DonateRes) msg.obj);
                break;
        }

        // Returning false lets Handler also call its own handleMessage(), which does nothing in
        // the base Handler class.
        return false;
    }
}
