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
    final ChatRoomClient owner;

    ClientMessageHandler(ChatRoomClient owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.onConnected();
                break;
            case 1:
                owner.onError();
                break;
            case 2:
                owner.onChatMessage((ChatMessage) msg.obj);
                break;
            case 3:
                owner.onDanmakuSent();
                break;
            case 4:
                owner.onNotice("弹幕发送失败！" + RoomProtocol.getErrorMessage(msg.arg1));
                break;
            case 6:
                owner.onNotice(RoomProtocol.getErrorMessage(msg.arg1));
                break;
            case 7:
                owner.onSuppressed(msg.arg1);
                break;
            case 8:
                owner.onNotice("您还没有验证手机号，验证后才可以发弹幕");
                break;
            case 9:
                owner.onNotice("您的发言计时还剩" + msg.arg1 + "秒");
                break;
            case 10:
                owner.onNotice("发言过长，请缩减文字或表情，最大限值为" + msg.arg1 + "个字");
                break;
            case 11:
                owner.onGiftState(msg.arg1, owner.level);
                break;
            case 13:
                owner.onNotice("查询任务失败！");
                break;
            case ChatRoomClient.MSG_LACK_TICK:
                owner.onLackTick(msg.arg1);
                break;
            case ChatRoomClient.MSG_LACK_TIME:
                owner.onLackTime(msg.arg1);
                break;
            case 16:
                owner.onRankList((List<Rank>) msg.obj);
                break;
            case 17:
                owner.onNotice("酬勤榜查询失败！");
                break;
            case 18:
                owner.onDeserve((Deserve) msg.obj);
                break;
            case 19:
                owner.onUserInfo((Sui) msg.obj);
                break;
            case ChatRoomClient.MSG_SET_MAX_LENGTH:
                owner.onMaxLength(msg.arg1);
                break;
            case 21:
                owner.onDonateResult((DonateRes) msg.obj);
                break;
        }

        return false;
    }
}
