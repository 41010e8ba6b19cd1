/*
 * A plain request body that holds a user id and a list of ticket id and count pairs. The fields
 * are set only by the constructors, and there are no getters or setters.
 */
package com.dallerio.woyaoyundong.model.vo;

import java.util.List;

/**
 * Body of a ticket order: the user and, per ticket kind, how many.
 */
public class CreateTicketOrder {

    /**
     * The user the order is placed for. It is stored exactly as the caller passes it.
     */
    private String userId;
    private List<OrderTicketBean> orderTicket;

    public CreateTicketOrder(String userId, List<OrderTicketBean> orderTicket) {
        this.userId = userId;
        this.orderTicket = orderTicket;
    }

    public static class OrderTicketBean {

        private String ticketId;
        private int count;

        public OrderTicketBean(String ticketId, int count) {
            this.ticketId = ticketId;
            this.count = count;
        }
    }
}
