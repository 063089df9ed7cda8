-- Sample rows for a local try: a seat for this machine, agents, and the code book of GroupListForm.
INSERT INTO TAD_CTI (IP_ADDR, EXT_NO) VALUES ('127.0.0.1', '1001');

INSERT INTO TAD_ADMIN (ADMIN_ID, ADMIN_NM, PHONE_EX_NO) VALUES ('1010009', '김상담', '1009');
-- the home-work agent of Softphone.ini (HomeWork_EmployNO)
INSERT INTO TAD_ADMIN (ADMIN_ID, ADMIN_NM, PHONE_EX_NO) VALUES ('1010010', '이재택', '1010');

-- company > group > part tree and the group-transfer router
INSERT INTO ICC_CODE_BOOK VALUES ('GL0001', '01', '예시쇼핑', NULL, 'N');
INSERT INTO ICC_CODE_BOOK VALUES ('RT0001', '3900', '그룹전환 VDN', NULL, 'N');
INSERT INTO ICC_CODE_BOOK VALUES ('CAL003', '11', '상담1그룹', NULL, 'N');
INSERT INTO ICC_CODE_BOOK VALUES ('CAL004', '110', '주문파트', '11', 'N');
INSERT INTO ICC_CODE_BOOK VALUES ('CAL004', '111', '배송파트', '11', 'N');
