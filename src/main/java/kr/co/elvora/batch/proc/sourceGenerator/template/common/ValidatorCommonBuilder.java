/*
 * Builds the text of a Commons Validator form-validation XML for one program: a header with the
 * generation version and today's date, one form named after the program's entity class, and one
 * required field for each key column that dao.selectTableKeyColumns returns for the related table.
 * The text is built in one static buffer, which every call clears, refills and returns.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.common;

import java.sql.Timestamp;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * 엔티티의 Commons Validator 설정 XML 을 만든다. 테이블의 키 컬럼마다 required 규칙을 둔다.
 */
public class ValidatorCommonBuilder {

    private static StringBuffer buffer = new StringBuffer();

    /**
     * Validator Common 소스 문자열을 생성한다.
     * @param bulet - 자동화 테이블 bulet
     * @param dao - Dao
     * @return buffer
     */
    public static StringBuffer makeCommonSource(Bulet bulet, Dao dao) {
        // For example progrmId MHSHRB000 becomes mhshrb000 here, and the form name below becomes
        // Mhshrb000; a null id gives an empty name.
        String program = Util.toCamelCase(bulet.getProgrmId());
        String tableName = Util.nvlStr(bulet.getRelTableName());
        String todayStr = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
        String version = Util.nvlStr(bulet.getVersion());
        // 키 컬럼 조회
        List<Bulet> keycolumns = dao.selectTableKeyColumns(tableName);

        // 이전 호출이 남긴 내용을 지운다.
        ValidatorCommonBuilder.buffer.setLength(0);
        ValidatorCommonBuilder.buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("\n");
        ValidatorCommonBuilder.buffer.append("<!DOCTYPE form-validation PUBLIC").append("\n");
        ValidatorCommonBuilder.buffer.append("    \"-//Apache Software Foundation//DTD Commons Validator Rules Configuration 1.1//EN\"").append("\n");
        ValidatorCommonBuilder.buffer.append("    \"http://jakarta.apache.org/commons/dtds/validator_1_1.dtd\">").append("\n");
        ValidatorCommonBuilder.buffer.append("<!-- @sourceGen version " + version + " (" + todayStr + ") -->").append("\n");
        ValidatorCommonBuilder.buffer.append("\n");
        ValidatorCommonBuilder.buffer.append("<form-validation>").append("\n");
        ValidatorCommonBuilder.buffer.append("\n");
        ValidatorCommonBuilder.buffer.append("    <formset>").append("\n");
        // 폼 이름은 컨트롤러가 검증하는 엔티티 클래스 이름이다.
        ValidatorCommonBuilder.buffer.append("        <form name=\"" + Util.toFirstUpperCase(program) + "\">").append("\n");
        // Fields follow the order of the returned list, and an empty list leaves the form with no
        // field elements.
        keycolumns.stream().forEach(columnInfo -> {
            String column = Util.toCamelCase(columnInfo.getColumnName());
            ValidatorCommonBuilder.buffer.append("            <field property=\"" + column + "\" depends=\"required\">").append("\n");
            // The column's comment text is concatenated as it is, so a null comment yields the
            // literal text null before the particle.
            ValidatorCommonBuilder.buffer.append("                <arg0 key=\"" + columnInfo.getComments() + "는\"/>").append("\n");
            ValidatorCommonBuilder.buffer.append("            </field>").append("\n");
        });
        ValidatorCommonBuilder.buffer.append("        </form>").append("\n");
        ValidatorCommonBuilder.buffer.append("    </formset>").append("\n");
        ValidatorCommonBuilder.buffer.append("\n");
        ValidatorCommonBuilder.buffer.append("</form-validation>").append("\n");

        // The caller receives the shared buffer itself, so it must use or copy the text before the
        // next call clears it.
        return ValidatorCommonBuilder.buffer;
    }
}
