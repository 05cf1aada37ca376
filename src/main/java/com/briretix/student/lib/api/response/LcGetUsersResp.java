/*
 * Keeps a live class's members in three role lists and turns them into a role lookup and into User
 * objects. The private members helper maps a role name to its list and falls back to a fresh empty
 * list for an unknown role or an absent list. Because of that fallback, both public methods can
 * loop without null checks.
 */
package com.briretix.student.lib.api.response;

import cn.briretix.data.User;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a live class by role (speaker, assistant, listener).
 */
public class LcGetUsersResp {

    public static class Member {
        public int id;
        public String loginName;
        public String name;
        public String avatar;
    }

    public List<Member> speaker;
    public List<Member> assistant;
    public List<Member> listener;

    private List<Member> members(String role) {
        List<Member> list = User.ROLE_SPEAKER.equals(role) ? speaker
                : User.ROLE_ASSISTANT.equals(role) ? assistant
                : User.ROLE_LISTENER.equals(role) ? listener : null;
        return list == null ? new ArrayList<>() : list;
    }

    /** The role of userId in the class; listener when not listed. */
    public String getUserRole(int userId) {
        // Listeners are never scanned: anyone who is not a speaker or an assistant is reported as
        // a listener. A user in both lists counts as a speaker, since speakers are checked first.
        for (String role : new String[]{User.ROLE_SPEAKER, User.ROLE_ASSISTANT}) {
            for (Member member : members(role)) {
                if (member.id == userId) {
                    return role;
                }
            }
        }
        return User.ROLE_LISTENER;
    }

    /** The members of role as live-class users. */
    public Observable<List<User>> getInfoOb(String role) {
        // fromCallable builds nothing until subscription, and each subscription builds a new list
        // on the subscriber's scheduler.
        return Observable.fromCallable(() -> {
            List<User> users = new ArrayList<>();
            for (Member member : members(role)) {
                User user = new User();
                user.setUid(String.valueOf(member.id));
                user.setLoginName(member.loginName);
                user.setName(member.name);
                user.avatar = member.avatar;
                // Each User takes the role that was asked for, not one looked up by getUserRole.
                user.setRole(role);
                users.add(user);
            }
            return users;
        });
    }
}
