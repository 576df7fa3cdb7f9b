/*
 * Pairs one statement with one evidence record so both can be returned together in a single
 * response. The no-argument constructor and setters let it be filled field by field, while the
 * two-argument constructor sets both at once.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.dto;

public class StatementWithEvidenceResponseDto {
    
    private StatementResponseDto statement;
    private EvidenceResponseDto evidence;
    
    public StatementWithEvidenceResponseDto() {}
    
    public StatementWithEvidenceResponseDto(StatementResponseDto statement, EvidenceResponseDto evidence) {
        this.statement = statement;
        this.evidence = evidence;
    }
    
    public StatementResponseDto getStatement() {
        return statement;
    }
    
    public void setStatement(StatementResponseDto statement) {
        this.statement = statement;
    }
    
    public EvidenceResponseDto getEvidence() {
        return evidence;
    }
    
    public void setEvidence(EvidenceResponseDto evidence) {
        this.evidence = evidence;
    }
}
