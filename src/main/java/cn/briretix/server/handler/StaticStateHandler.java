/*
 * Parses a static-state message, whose element 1 is a list of per-user lists, into Status objects
 * and reports them through the service's onStaticState. Status fixes the position of each user
 * field and can build a User from the name, full name and type.
 */
package cn.briretix.server.handler;

import android.util.Log;

import cn.briretix.data.User;
import cn.briretix.server.BaseService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StaticStateHandler extends BaseHandler {
    public StaticStateHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        Log.e("1004",data.toString());
        // Base handling runs first on the same list, before any parsing here.
        super.handle(data);
        List<List> users = (List) data.get(1);
        // A null user list sends no event; an empty one sends an empty status list.
        if(users != null){
            List<Status> statusList = new ArrayList<>();
            for(List user: users){
                statusList.add(new Status(user));
            }
            service.onStaticState(statusList);
        }
    }

    public static class Status implements Serializable{
        public String loginName;
        public String fullname;
        public String userType;
        public int starOfTest;
        public int starOfReward;
        public int redpacketScore;
        public int seq;
        public String resource;
        public String uid;

        public Status(){

        }
        /**
         * Reads positions 0 to 7 and 10, skipping 8 and 9. Each entry needs at least 11 elements,
         * and positions 4, 5, 6 and 10 must be non-null Integers.
         */
        public Status(List<Object> data){
            loginName = (String)data.get(0);
            fullname = (String)data.get(1);
            userType = (String)data.get(2);
            // If element 3 is neither a String nor a List, resource stays null; a list is stored
            // as its toString text, e.g. "[a, b]".
            if(data.get(3) instanceof String){
                resource = (String)data.get(3);
            } else if(data.get(3) instanceof  List){
                resource = (((List)data.get(3))).toString();
            }
            seq = (Integer)data.get(4);
            starOfTest = (Integer)data.get(5);
            starOfReward = (Integer)data.get(6);
            // String concatenation accepts any type: 42 becomes "42" and null becomes "null".
            uid = data.get(7) + "";
            redpacketScore = (Integer) data.get(10);
        }

        /**
         * Only login name, full name and user type are copied; stars, score, seq, resource and uid
         * are dropped.
         */
        public User buildUser(){
            User user = new User();
            user.setLoginName(loginName);
            user.setName(fullname);
            user.setRole(userType);
            return user;
        }
    }
}
