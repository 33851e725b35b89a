package cn.valvofen.lib.security.model;

import java.util.List;

/**
 * The CA config file: {"caTickets": [CACompany ...]}.
 */
public class CAConfig {
    private List<CACompany> caTickets;

    public List<CACompany> getCaTickets() {
        return caTickets;
    }

    public void setCaTickets(List<CACompany> caTickets) {
        this.caTickets = caTickets;
    }

    /**
     * The ticket of this CA id, else the one of this company id (the status push keys its user by
     * the company id), else null.
     */
    public CACompany findCATicket(String caId) {
        if (caTickets == null || caId == null) {
            return null;
        }
        for (CACompany ticket : caTickets) {
            if (caId.equals(ticket.getCaId())) {
                return ticket;
            }
        }
        for (CACompany ticket : caTickets) {
            if (caId.equals(ticket.getCompanyId())) {
                return ticket;
            }
        }
        return null;
    }
}
